/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.photos;

import com.zalralor.framework.AbstractDataRowModel;

public class PhotocardsModel extends AbstractDataRowModel {

	public PhotocardsModel(String url) throws Exception {
		super(url);
	}
}
