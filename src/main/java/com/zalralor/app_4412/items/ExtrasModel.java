/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.items;

import com.zalralor.framework.AbstractDataRowModel;

public class ExtrasModel extends AbstractDataRowModel {

	public ExtrasModel(String url) throws Exception {
		super(url);
	}
}
