package com.zalralor.adnetwork;

import android.app.Activity;
import android.util.Log;

import com.zalralor.helpers.Strings;

/**
 * STAND-IN: ad services are not rebuilt here. This plain stand-in for the config's ad network
 * shows no ads; it only logs the lifecycle calls that the screen makes.
 */
public class StandInAdNetwork implements IAdNetwork {
	public static final String TAG = StandInAdNetwork.class.getName();
	private final String screen;

	public StandInAdNetwork(Activity activity) {
		screen = activity.getClass().getSimpleName();
	}

	private void log(String call) {
		Log.i(TAG, Strings.build(call, " for ", screen));
	}

	public void requestAd() { log("requestAd"); }
	public void pause() { log("pause"); }
	public void resume() { log("resume"); }
	public void destroy() { log("destroy"); }
}
