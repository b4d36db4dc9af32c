/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.menus;

import com.zalralor.framework.AbstractDataRowModel;

public class MenusSectionModel extends AbstractDataRowModel {

	public MenusSectionModel(String url) throws Exception {
		super(url);
	}
}
