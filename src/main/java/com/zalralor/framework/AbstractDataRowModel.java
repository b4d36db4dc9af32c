package com.zalralor.framework;

import com.zalralor.helpers.Strings;
import com.zalralor.models.DataRow;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A model of a feed: its constructor fetches the url and parses the JSON into rows. The feed is an
 * array of flat objects, one row each.
 */
public abstract class AbstractDataRowModel implements Serializable {
	protected ArrayList<DataRow> data = new ArrayList<DataRow>();

	public AbstractDataRowModel(String url) throws IOException, JSONException {
		parse(Strings.read(new URL(url).openStream()));
	}

	/** Runs inside the constructor, before the fields of an extending class are set. */
	protected void parse(String json) throws JSONException {
		data.addAll(rows(new JSONArray(json)));
	}

	protected static List<DataRow> rows(JSONArray array) throws JSONException {
		List<DataRow> rows = new ArrayList<DataRow>();
		for (int i = 0; i < array.length(); i++) {
			rows.add(new DataRow(array.getJSONObject(i)));
		}
		return rows;
	}

	public List<DataRow> getData() {
		return data;
	}

	/** Whether an empty model still counts as ready. */
	public boolean isDataReadyForced() {
		return false;
	}
}
