package com.zalralor.events;

/** Told by DataThreadNetwork when the model for a service url is ready or has failed. */
public interface OnNetworkDataListener {

	void onCacheReady(Object dataModel, Integer key, String url, String type, Object arg);

	void onCacheError(Exception e, Integer key, String url, String type, Object arg);
}
