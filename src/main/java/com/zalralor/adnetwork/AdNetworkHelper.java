package com.zalralor.adnetwork;

import android.app.Activity;

import com.zalralor.config.ConfigManager;

public class AdNetworkHelper {

	/** The ad network that the config names, or null when it names none. */
	public static IAdNetwork getAdNetwork(Activity activity) {
		if ("StandIn".equals(ConfigManager.get().getAdNetworkName())) {
			return new StandInAdNetwork(activity);
		}
		return null;
	}
}
