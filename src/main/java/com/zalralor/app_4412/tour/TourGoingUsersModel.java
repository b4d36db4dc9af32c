/*
 * Fetches the url's JSON array on construction, one row per object.
 */
package com.zalralor.app_4412.tour;

import com.zalralor.framework.AbstractDataRowModel;

public class TourGoingUsersModel extends AbstractDataRowModel {

	public TourGoingUsersModel(String url) throws Exception {
		super(url);
	}
}
