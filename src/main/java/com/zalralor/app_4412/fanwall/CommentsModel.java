/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.fanwall;

import com.zalralor.framework.AbstractDataRowModel;

public class CommentsModel extends AbstractDataRowModel {

	public CommentsModel(String url) throws Exception {
		super(url);
	}
}
