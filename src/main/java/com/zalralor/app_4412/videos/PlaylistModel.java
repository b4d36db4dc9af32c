/*
 * Loads the feed at url; each array object becomes one row.
 */
package com.zalralor.app_4412.videos;

import com.zalralor.framework.AbstractDataRowModel;

public class PlaylistModel extends AbstractDataRowModel {

	public PlaylistModel(String url) throws Exception {
		super(url);
	}
}
