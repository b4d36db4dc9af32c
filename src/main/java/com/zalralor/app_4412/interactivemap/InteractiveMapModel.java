/*
 * Fetches the url's JSON array on construction, one row per object.
 */
package com.zalralor.app_4412.interactivemap;

import com.zalralor.framework.AbstractDataRowModel;

public class InteractiveMapModel extends AbstractDataRowModel {

	public InteractiveMapModel(String url) throws Exception {
		super(url);
	}
}
