/*
 * Fetches the url's JSON array on construction, one row per object.
 */
package com.zalralor.app_4412.badges;

import com.zalralor.framework.AbstractDataRowModel;

public class BadgesPreviewModel extends AbstractDataRowModel {

	public BadgesPreviewModel(String url) throws Exception {
		super(url);
	}
}
