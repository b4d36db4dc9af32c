package com.zalralor.events;

/** Hands the listener calls on to the short forms, which extending classes override. */
public class OnDataReadyAdapter implements OnDataReadyListener {

	@Override
	public void onDataReady(Object dataObject, String key, Object arg) {
		onDataReady(dataObject);
	}

	@Override
	public void onDataError(Exception e, String key, Object arg) {
		onDataError(e);
	}

	public void onDataReady(Object dataObject) {
	}

	public void onDataError(Exception e) {
	}
}
