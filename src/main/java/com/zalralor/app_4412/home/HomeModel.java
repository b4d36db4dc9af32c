/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.home;

import com.zalralor.framework.AbstractDataRowModel;

public class HomeModel extends AbstractDataRowModel {

	public HomeModel(String url) throws Exception {
		super(url);
	}
}
