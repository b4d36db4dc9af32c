/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.polls;

import com.zalralor.framework.AbstractDataRowModel;

public class PollsModel extends AbstractDataRowModel {

	public PollsModel(String url) throws Exception {
		super(url);
	}
}
