/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.geofencing;

import com.zalralor.framework.AbstractDataRowModel;

public class GeoFencingModel extends AbstractDataRowModel {

	public GeoFencingModel(String url) throws Exception {
		super(url);
	}
}
