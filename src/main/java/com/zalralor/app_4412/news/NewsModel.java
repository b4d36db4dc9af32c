/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.news;

import com.zalralor.framework.AbstractDataRowModel;

public class NewsModel extends AbstractDataRowModel {

	public NewsModel(String url) throws Exception {
		super(url);
	}
}
