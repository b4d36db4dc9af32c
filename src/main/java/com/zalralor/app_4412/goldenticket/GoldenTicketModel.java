/*
 * Fetches the url's JSON array on construction, one row per object.
 */
package com.zalralor.app_4412.goldenticket;

import com.zalralor.framework.AbstractDataRowModel;

public class GoldenTicketModel extends AbstractDataRowModel {

	public GoldenTicketModel(String url) throws Exception {
		super(url);
	}
}
