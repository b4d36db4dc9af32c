/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.items;

import com.zalralor.framework.AbstractDataRowModel;

public class ItemsModel extends AbstractDataRowModel {

	public ItemsModel(String url) throws Exception {
		super(url);
	}
}
