/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.videos;

import com.zalralor.framework.AbstractDataRowModel;

public class UstreamModel extends AbstractDataRowModel {

	public UstreamModel(String url) throws Exception {
		super(url);
	}
}
