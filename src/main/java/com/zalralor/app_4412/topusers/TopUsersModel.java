/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.topusers;

import com.zalralor.framework.AbstractDataRowModel;

public class TopUsersModel extends AbstractDataRowModel {

	public TopUsersModel(String url) throws Exception {
		super(url);
	}
}
