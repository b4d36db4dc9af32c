/*
 * Runs the Home and RecentActivity screens against the stub server on port 8765 serving
 * stubs/feeds, and checks that Home, with no server listening, ends its fetch with an empty list.
 */
package com.zalralor.app_4412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zalralor.AppHost;
import com.zalralor.app_4412.home.Home;
import com.zalralor.app_4412.recentactivity.RecentActivity;
import com.zalralor.constants.IntentExtras;
import com.zalralor.dataaccess.DataThreadNetwork;
import com.zalralor.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void screensShowTheServedFeeds() throws Exception {
		// The finally block stops the server even when an assertion fails, so the port is free for
		// the next test.
		HttpServer server = StubServer.start(8765, new File("stubs/feeds"));
		try {
			Home home = Robolectric.buildActivity(Home.class).setup().get();
			ListView list = home.findViewById(R.id.list);
			// Waiting for the background image too means the screen has finished loading the
			// served image, not only the feed.
			assertTrue(AppHost.waitFor(() -> list.getAdapter() != null
					&& ((ImageView) home.findViewById(R.id.background_image)).getDrawable() != null));
			// The expected text is whatever the first entry of the served home feed shows.
			assertEquals("Welcome to App 4412", list.getAdapter().getItem(0));

			// The guid extra picks which recent-activity feed the screen asks for.
			Intent intent = new Intent().putExtra(IntentExtras.get("guid"), "4");
			ListView rows = Robolectric.buildActivity(RecentActivity.class, intent).setup().get().findViewById(R.id.list);
			assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
			assertEquals("alex commented", rows.getAdapter().getItem(3));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withoutTheServerHomeComesUpEmpty() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// With nothing on the port, a log line under DataThreadNetwork's tag marks the end of the
		// failed fetch; only then is the missing adapter a real result.
		assertTrue(AppHost.waitFor(() -> !ShadowLog.getLogsForTag(DataThreadNetwork.TAG).isEmpty()));
		assertNull(((ListView) home.findViewById(R.id.list)).getAdapter());
	}
}
