/*
 * Fetches the url's JSON array and keeps each object as a row.
 */
package com.zalralor.app_4412.attendees;

import com.zalralor.framework.AbstractDataRowModel;

public class AttendeesModel extends AbstractDataRowModel {

	public AttendeesModel(String url) throws Exception {
		super(url);
	}
}
