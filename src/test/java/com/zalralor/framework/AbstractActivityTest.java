package com.zalralor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import com.zalralor.app_4412.R;
import com.zalralor.app_4412.home.Home;
import com.zalralor.config.TestConfig;
import com.zalralor.constants.IntentExtras;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AbstractActivityTest {

	@After
	public void resetConfig() {
		// ConfigManager.instance is static and outlives a test, so a config set with
		// TestConfig.use must be cleared or the next test would run on it.
		TestConfig.reset();
	}

	private static List<String> logs(String tag) {
		// Keeps only each log entry's message, in the order it was logged.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void readsTheCategoryIdExtra() {
		Intent intent = new Intent().putExtra(IntentExtras.get("categoryId"), "7");
		// create() alone is enough, since the extra is read while the screen is created.
		assertEquals("7", Robolectric.buildActivity(Home.class, intent).create().get().categoryId);
		intent = new Intent().putExtra(IntentExtras.get("other"), "7");
		// An extra under another name leaves categoryId at "0".
		assertEquals("0", Robolectric.buildActivity(Home.class, intent).create().get().categoryId);
	}

	@Test
	public void sessionAdsAndForegroundFollowTheScreen() {
		ActivityController<Home> screen = Robolectric.buildActivity(Home.class).setup();
		assertTrue(logs("com.zalralor.helpers.App").contains("Application came to the foreground"));
		// SessionTracker logs only when a session stops, so an open screen leaves nothing under
		// its tag.
		assertTrue(logs("com.zalralor.session.SessionTracker").isEmpty());

		// Stopping and destroying the screen ends its session, which writes the one log line
		// checked below.
		screen.pause().stop().destroy();
		assertEquals(List.of("Session Home http://localhost:8765/home.json"),
				logs("com.zalralor.session.SessionTracker").stream().map(msg -> msg.replaceAll(" \\d+ ms$", "")).collect(Collectors.toList()));
		assertTrue(logs("com.zalralor.helpers.App").contains("Application went to the background"));
		assertEquals(List.of("requestAd for Home", "resume for Home", "pause for Home", "destroy for Home"),
				logs("com.zalralor.adnetwork.StandInAdNetwork"));
	}

	@Test
	public void sharedMenuItemReachesMenuHelper() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// The menu_home item is expected to start Home again, and the started intent names that
		// class.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home));
		assertEquals(Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orientationFollowsCoreConfigElseAutoRotate() throws Exception {
		// With the default config the screen asks for portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Robolectric.buildActivity(Home.class).setup().get().getRequestedOrientation());

		// A config with only an empty sections list makes confMan.isCore() false, which switches
		// the orientation to follow the system's auto-rotate setting.
		TestConfig.use("{\"sections\":[]}");
		Home home = Robolectric.buildActivity(Home.class).create().get();
		assertFalse(home.confMan.isCore());
		// With auto-rotate turned on, the next onResume is expected to request sensor orientation.
		Settings.System.putInt(home.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		home.onResume();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, home.getRequestedOrientation());
	}
}
