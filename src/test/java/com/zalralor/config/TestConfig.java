package com.zalralor.config;

import org.json.JSONObject;

/** Lets a test run the app on a config of its own instead of res/raw/config.json. */
public class TestConfig {

	public static void use(String json) throws Exception {
		ConfigManager.instance = new ConfigManager(new JSONObject(json));
	}

	public static void reset() {
		ConfigManager.instance = null;
	}
}
