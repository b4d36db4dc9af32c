/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.photos;

import com.zalralor.framework.AbstractDataRowModel;

public class PhotosModel extends AbstractDataRowModel {

	public PhotosModel(String url) throws Exception {
		super(url);
	}
}
