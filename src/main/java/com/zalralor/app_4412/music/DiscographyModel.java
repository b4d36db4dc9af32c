/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.music;

import com.zalralor.framework.AbstractDataRowModel;

public class DiscographyModel extends AbstractDataRowModel {

	public DiscographyModel(String url) throws Exception {
		super(url);
	}
}
