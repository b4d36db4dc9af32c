/*
 * Receives a loaded model or its error, plus the cache key and argument.
 */
package com.zalralor.events;

public interface OnDataReadyListener {

	void onDataReady(Object dataObject, String key, Object arg);

	void onDataError(Exception e, String key, Object arg);
}
