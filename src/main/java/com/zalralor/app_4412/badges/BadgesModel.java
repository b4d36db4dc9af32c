/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.badges;

import com.zalralor.framework.AbstractDataRowModel;

public class BadgesModel extends AbstractDataRowModel {

	public BadgesModel(String url) throws Exception {
		super(url);
	}
}
