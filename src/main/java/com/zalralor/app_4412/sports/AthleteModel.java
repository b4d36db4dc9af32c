/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.sports;

import com.zalralor.framework.AbstractDataRowModel;

public class AthleteModel extends AbstractDataRowModel {

	public AthleteModel(String url) throws Exception {
		super(url);
	}
}
