/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.user;

import com.zalralor.framework.AbstractDataRowModel;

public class MessagesModel extends AbstractDataRowModel {

	public MessagesModel(String url) throws Exception {
		super(url);
	}
}
