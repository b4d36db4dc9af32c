/*
 * Counts screens between onStart and onStop through its own lifecycle callbacks. The two check
 * methods turn that count into a foreground flag and log only when the flag changes. The instance
 * is set in onCreate, so get() returns null before that.
 */
package com.zalralor.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * The app's Application class. Counts the started screens to tell when the app comes to the front
 * or goes to the back.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
	public static final String TAG = App.class.getName();
	private static App instance;
	private static int startedScreens;
	private static boolean inForeground;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		startedScreens = 0;
		inForeground = false;
		registerActivityLifecycleCallbacks(this);
	}

	public static App get() {
		return instance;
	}

	public static void applicationToForegroundCheck() {
		// Example: the first screen starts, the count goes from 0 to 1 and the flag turns true;
		// further screens change nothing.
		if (!inForeground && startedScreens > 0) {
			inForeground = true;
			Log.i(TAG, "Application came to the foreground");
		}
	}

	public static void applicationToBackgroundCheck() {
		if (inForeground && startedScreens == 0) {
			inForeground = false;
			Log.i(TAG, "Application went to the background");
		}
	}

	/**
	 * Android starts the next screen before stopping the previous one, so the count stays above
	 * zero while moving between screens.
	 */
	@Override public void onActivityStarted(Activity activity) { startedScreens++; }
	@Override public void onActivityStopped(Activity activity) { startedScreens--; }
	@Override public void onActivityCreated(Activity activity, Bundle state) {}
	@Override public void onActivityResumed(Activity activity) {}
	@Override public void onActivityPaused(Activity activity) {}
	@Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
	@Override public void onActivityDestroyed(Activity activity) {}
}
