/*
 * Parses res/raw/config.json once into a shared instance and answers lookups on it. The
 * constructor indexes the sections array by controller name into two tables, one for section names
 * and one for feed urls. The scalar getters read the JSON directly and fall back to false or an
 * empty string when a key is absent.
 */
package com.zalralor.config;

import android.util.Log;

import com.zalralor.app_4412.R;
import com.zalralor.helpers.App;
import com.zalralor.helpers.Strings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;

/**
 * The app's config, loaded once from res/raw/config.json: core flag, recent activity url, ad
 * network, background image and the sections (controller, section name, feed url).
 */
public class ConfigManager {
	public static final String TAG = ConfigManager.class.getName();
	static ConfigManager instance;
	private final JSONObject config;
	private final Hashtable<String, String> controllerToSection = new Hashtable<String, String>();
	private final Hashtable<String, String> controllerToUrl = new Hashtable<String, String>();

	/**
	 * Throws when sections, or any entry's controller, section or url, is missing; a repeated
	 * controller keeps its last entry in both tables.
	 */
	ConfigManager(JSONObject config) throws JSONException {
		this.config = config;
		JSONArray sections = config.getJSONArray("sections");
		for (int i = 0; i < sections.length(); i++) {
			JSONObject section = sections.getJSONObject(i);
			controllerToSection.put(section.getString("controller"), section.getString("section"));
			controllerToUrl.put(section.getString("controller"), section.getString("url"));
		}
	}

	public static synchronized ConfigManager get() {
		if (instance == null) {
			try {
				instance = new ConfigManager(new JSONObject(Strings.read(App.get().getResources().openRawResource(R.raw.config))));
			} catch (Exception e) {
				// On failure instance stays null, so this call returns null and the next call
				// tries again.
				Log.e(TAG, "Could not load the config", e);
			}
		}
		return instance;
	}

	public boolean isCore() {
		return config.optBoolean("core");
	}

	public boolean hasSection(String controllerName) {
		return controllerToSection.containsKey(controllerName);
	}

	public String getSectionUrl(String controllerName) {
		return controllerToUrl.get(controllerName);
	}

	/**
	 * Returns the table itself, not a copy.
	 */
	public Hashtable<String, String> getControllerToSectionMap() {
		return controllerToSection;
	}

	public String getRecentActivityUrl() {
		return config.optString("recentActivityUrl");
	}

	public String getBackgroundImageUrl() {
		return config.optString("backgroundImageUrl");
	}

	public String getAdNetworkName() {
		return config.optString("adNetwork");
	}
}
