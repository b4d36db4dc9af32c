package com.zalralor.session;

/** One screen's visit to its service url. */
public class Session {
	final String serviceUrl;
	final Class<?> screen;
	final long start = System.currentTimeMillis();

	Session(String serviceUrl, Class<?> screen) {
		this.serviceUrl = serviceUrl;
		this.screen = screen;
	}
}
