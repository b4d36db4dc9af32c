/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.user;

import com.zalralor.framework.AbstractDataRowModel;

public class UserProfileModel extends AbstractDataRowModel {

	public UserProfileModel(String url) throws Exception {
		super(url);
	}
}
