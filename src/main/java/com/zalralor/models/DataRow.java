package com.zalralor.models;

import com.zalralor.helpers.Keys;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/** One row of a feed: its keys and string values. */
public class DataRow implements Serializable {
	private final HashMap<String, String> values = new HashMap<String, String>();

	public DataRow(JSONObject json) {
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			values.put(key, json.optString(key));
		}
	}

	/** The value of the key, "" when the row has none. */
	public String getValue(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	public String getValue(int keyResId) {
		return getValue(Keys.get(keyResId));
	}
}
