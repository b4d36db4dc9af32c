/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.menus;

import com.zalralor.framework.AbstractDataRowModel;

public class MenusItemModel extends AbstractDataRowModel {

	public MenusItemModel(String url) throws Exception {
		super(url);
	}
}
