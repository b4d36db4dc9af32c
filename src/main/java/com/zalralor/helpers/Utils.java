package com.zalralor.helpers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import com.zalralor.config.ConfigManager;

import java.util.List;

public class Utils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static int getScreenOrientation() {
		return App.get().getResources().getConfiguration().orientation;
	}

	/**
	 * Core configs keep the screen in portrait; otherwise the screen follows the system's
	 * auto-rotate setting.
	 */
	public static void accelerometerCheck(Activity activity) {
		if (ConfigManager.get().isCore()) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
	}

	/** A section's screen lives in the sub package of its lower-cased name: "Home" gives "home.Home". */
	public static String prependSubPkgName(String section) {
		return Strings.build(section.toLowerCase(), ".", section);
	}
}
