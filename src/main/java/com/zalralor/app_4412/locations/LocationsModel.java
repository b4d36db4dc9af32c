/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.locations;

import com.zalralor.framework.AbstractDataRowModel;

public class LocationsModel extends AbstractDataRowModel {

	public LocationsModel(String url) throws Exception {
		super(url);
	}
}
