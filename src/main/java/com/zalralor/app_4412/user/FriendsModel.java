/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.user;

import com.zalralor.framework.AbstractDataRowModel;

public class FriendsModel extends AbstractDataRowModel {

	public FriendsModel(String url) throws Exception {
		super(url);
	}
}
