/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.menus;

import com.zalralor.framework.AbstractDataRowModel;

public class MenusModel extends AbstractDataRowModel {

	public MenusModel(String url) throws Exception {
		super(url);
	}
}
