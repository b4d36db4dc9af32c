package com.zalralor.helpers;

/** The feed row keys are string resources named K_... */
public class Keys {

	public static String get(int resId) {
		return App.get().getString(resId);
	}
}
