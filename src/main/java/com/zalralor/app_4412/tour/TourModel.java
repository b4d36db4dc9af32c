/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.tour;

import com.zalralor.framework.AbstractDataRowModel;

public class TourModel extends AbstractDataRowModel {

	public TourModel(String url) throws Exception {
		super(url);
	}
}
