package com.zalralor.app_4412.recentactivity;

import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.models.DataRow;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The recent activity feed: an object with the arrays "official" and "users". */
public class RecentActivityModel extends AbstractDataRowModel {
	private List<DataRow> official;
	private List<DataRow> users;

	public RecentActivityModel(String url) throws Exception {
		super(url);
	}

	@Override
	protected void parse(String json) throws JSONException {
		JSONObject feed = new JSONObject(json);
		official = rows(feed.getJSONArray("official"));
		users = rows(feed.getJSONArray("users"));
		data.addAll(official);
		data.addAll(users);
	}

	/** The rows of "official" or of "users". */
	public List<DataRow> getRecentActivity(String which) {
		return "official".equals(which) ? official : users;
	}
}
