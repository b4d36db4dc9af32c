/*
 * A feed model that passes its url unchanged to AbstractDataRowModel and adds nothing.
 */
package com.zalralor.models;

import com.zalralor.framework.AbstractDataRowModel;

public class UpdatesModel extends AbstractDataRowModel {

	public UpdatesModel(String url) throws Exception {
		super(url);
	}
}
