package com.zalralor.helpers;

public class UrlUtils {

	/** A link into the app itself, moro://Controller?guid=... */
	public static boolean isMoroUrl(String url) {
		return url != null && url.startsWith("moro://");
	}
}
