/*
 * A feed model that passes its url unchanged to AbstractDataRowModel and adds nothing.
 */
package com.zalralor.models;

import com.zalralor.framework.AbstractDataRowModel;

public class FavoritesModel extends AbstractDataRowModel {

	public FavoritesModel(String url) throws Exception {
		super(url);
	}
}
