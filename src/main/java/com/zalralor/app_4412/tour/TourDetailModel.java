/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.tour;

import com.zalralor.framework.AbstractDataRowModel;

public class TourDetailModel extends AbstractDataRowModel {

	public TourDetailModel(String url) throws Exception {
		super(url);
	}
}
