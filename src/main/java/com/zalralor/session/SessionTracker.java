/*
 * One shared tracker for the whole process: newSession records a Session with the time it was
 * made, and stopSession logs and drops it, both synchronized on the instance.
 */
package com.zalralor.session;

import android.util.Log;

import com.zalralor.helpers.Strings;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open sessions and logs each one's screen, url and length when it stops. */
public class SessionTracker {
	public static final String TAG = SessionTracker.class.getName();
	private static final SessionTracker instance = new SessionTracker();
	private final List<Session> openSessions = new ArrayList<Session>();

	public static SessionTracker get() {
		return instance;
	}

	public synchronized Session newSession(String serviceUrl, Class<?> screen) {
		Session session = new Session(serviceUrl, screen);
		openSessions.add(session);
		return session;
	}

	public synchronized void stopSession(Session session) {
		// Session keeps Object's equals, so only the same instance matches; stopping an unknown or
		// already stopped session removes nothing and logs nothing.
		if (openSessions.remove(session)) {
			// The length is the time now minus the session's start, so a screen closed 120 ms
			// after opening logs "Session Home <url> 120 ms".
			Log.i(TAG, Strings.build("Session ", session.screen.getSimpleName(), " ", session.serviceUrl, " ",
					System.currentTimeMillis() - session.start, " ms"));
		}
	}
}
