/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.features;

import com.zalralor.framework.AbstractDataRowModel;

public class FeaturesModel extends AbstractDataRowModel {

	public FeaturesModel(String url) throws Exception {
		super(url);
	}
}
