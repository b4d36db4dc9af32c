/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.music;

import com.zalralor.framework.AbstractDataRowModel;

public class MusicModel extends AbstractDataRowModel {

	public MusicModel(String url) throws Exception {
		super(url);
	}
}
