/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.categories;

import com.zalralor.framework.AbstractDataRowModel;

public class CategoriesModel extends AbstractDataRowModel {

	public CategoriesModel(String url) throws Exception {
		super(url);
	}
}
