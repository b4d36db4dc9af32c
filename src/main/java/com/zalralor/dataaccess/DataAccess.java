package com.zalralor.dataaccess;

import android.os.Handler;
import android.os.Looper;

import com.zalralor.events.OnDataReadyListener;
import com.zalralor.events.OnNetworkDataListener;

/** Loads feeds off the main thread and hands the results to the listener on the main thread. */
public class DataAccess {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static DataAccess newInstance() {
		return new DataAccess();
	}

	/** Builds the model of type for url; its cache key is made from the url. */
	public void getFreshData(String url, String type, final OnDataReadyListener listener, Object arg) {
		new DataThreadNetwork(url, type, new OnNetworkDataListener() {
			public void onCacheReady(final Object dataModel, final Integer key, String url, String type, final Object arg) {
				handler.post(new Runnable() {
					public void run() {
						listener.onDataReady(dataModel, String.valueOf(key), arg);
					}
				});
			}

			public void onCacheError(final Exception e, final Integer key, String url, String type, final Object arg) {
				handler.post(new Runnable() {
					public void run() {
						listener.onDataError(e, String.valueOf(key), arg);
					}
				});
			}
		}, String.valueOf(url).hashCode(), arg).start();
	}
}
