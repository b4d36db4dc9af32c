/*
 * Runs the home-screen widget through AppHost against a stub server that serves feeds written
 * afresh for each test into a temporary folder: recent activity with one official and nine user
 * entries, a two-track music list, a song file and an icon. Tests check the rows and tabs, where
 * row links lead, refresh after a failed and a changed fetch, the media buttons driving the
 * player, and the feed-only layout used when the config has no music section. After each test the
 * host's services are destroyed, the server is stopped and the config is reset.
 */
package com.zalralor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalralor.AppHost;
import com.zalralor.app_4412.R;
import com.zalralor.app_4412.recentactivity.RecentActivity;
import com.zalralor.config.TestConfig;
import com.zalralor.constants.IntentExtras;
import com.zalralor.dataaccess.DataThreadNetwork;
import com.zalralor.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.WidgetManagerShadow.class, AppHost.ContextShadow.class})
public class MoroWidgetTest {
	// Both tracks link to this one url, which the stub server streams from song.mp3.
	private static final String SONG = "http://localhost:8765/song.mp3";
	@Rule public TemporaryFolder feeds = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private AppHost host;

	@Before
	public void serveFeeds() throws Exception {
		// Entry 0 has a message, nickname, icon and a link with guid 7; entry 1 has only a summary
		// and a music link; entry 2 has both detail_text and title_text; entry 3 has only a title.
		StringBuilder users = new StringBuilder(
				"{'type':'comment','message':'m0','name':'nick0','two_x':'http://localhost:8765/icon.png','link':'moro://RecentActivityViewController?guid=7'},"
				+ "{'type':'comment','summary':'s1','link':'moro://MusicViewController?guid=2'},"
				+ "{'type':'news','detail_text':'d2','title_text':'t2'},{'type':'news','title_text':'t3'}");
		// Adds entries s4 to s8, for nine user entries in all, of which the tests expect eight
		// rows.
		for (int i = 4; i < 9; i++) {
			users.append(",{'type':'news','summary':'s").append(i).append("'}");
		}
		write("recent_activity.json", "{'official':[{'title_text':'official0'}],'users':[" + users + "]}");
		write("music.json", "[{'artist':'A1','title':'T1','album':'B1','link':'" + SONG + "'},"
				+ "{'artist':'A2','title':'T2','album':'B2','link':'" + SONG + "'}]");
		// 2 × 8192 bytes of audio means the stub server sends two audio blocks, each followed by a
		// StreamTitle='song' metadata block.
		Files.write(new File(feeds.getRoot(), "song.mp3").toPath(), new byte[2 * StubServer.META_INT]);
		// The row icon url in entry 0 needs a real image to decode, so the app's own icon is
		// served.
		Files.copy(new File("src/main/res/drawable/icon.png").toPath(), new File(feeds.getRoot(), "icon.png").toPath());
		server = StubServer.start(8765, feeds.getRoot());
	}

	private void write(String name, String json) throws Exception {
		// Same quote swap as the feeds above: single quotes become double quotes before writing.
		Files.write(new File(feeds.getRoot(), name).toPath(), json.replace('\'', '"').getBytes());
	}

	@After
	public void stop() {
		// host stays null when a test fails before building it.
		if (host != null) host.destroy();
		server.stop(0);
		TestConfig.reset();
	}

	// AppHost has the widget's views rebuilt on every update, so each helper looks the view up
	// again rather than keeping an old reference.
	private String text(int id) {
		return ((TextView) host.widget().findViewById(id)).getText().toString();
	}

	private ViewGroup rows() {
		return (ViewGroup) host.widget().findViewById(R.id.activity_wrapper);
	}

	private String row(int i, int id) {
		return ((TextView) rows().getChildAt(i).findViewById(id)).getText().toString();
	}

	private boolean visible(int id) {
		return host.widget().findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void showsUserFeedFirstAndOfficialOnItsTab() throws Exception {
		host = new AppHost(R.layout.morowidget_provider);
		// Eight rows shown out of the nine user entries served.
		assertTrue(AppHost.waitFor(() -> rows().getChildCount() == 8));
		assertEquals("m0", row(0, R.id.activity_content));
		assertEquals("s1", row(1, R.id.activity_content));
		// Entry 2 shows d2, so detail_text is chosen over title_text.
		assertEquals("d2", row(2, R.id.activity_content));
		assertEquals("t3", row(3, R.id.activity_content));
		assertEquals("s4", row(4, R.id.activity_content));
		assertEquals("nick0", row(0, R.id.nickname));
		// The row without a name hides the nickname view instead of showing it empty.
		assertEquals(View.GONE, rows().getChildAt(1).findViewById(R.id.nickname).getVisibility());
		// The icon was fetched from the stub server and set on the first row.
		assertNotNull(((ImageView) rows().getChildAt(0).findViewById(R.id.activity_icon)).getDrawable());

		// The start sets the widget up twice (create, then its intent); a later load resets the tab.
		assertTrue(AppHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof DataThreadNetwork)));
		host.tap(R.id.official_activity_button);
		// The official tab shows the single official entry.
		assertTrue(AppHost.waitFor(() -> rows().getChildCount() == 1 && row(0, R.id.activity_content).equals("official0")));
		// A refresh goes back to the user feed, and so does the tab that shows as selected.
		host.tap(R.id.refresh_button);
		assertTrue(AppHost.waitFor(() -> rows().getChildCount() == 8
				&& ((TextView) host.widget().findViewById(R.id.user_activity_button)).getCurrentTextColor() == Color.WHITE));
	}

	@Test
	public void rowLinksOpenTheirScreen() throws Exception {
		host = new AppHost(R.layout.morowidget_provider);
		assertTrue(AppHost.waitFor(() -> rows().getChildCount() == 8));
		// The row's link carries guid 7, which is expected to reach RecentActivity as its guid
		// extra.
		rows().getChildAt(0).findViewById(R.id.activity_content).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(RecentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("7", intent.getStringExtra(IntentExtras.get("guid")));
		// A section without a screen falls back to RecentActivity.
		rows().getChildAt(1).findViewById(R.id.activity_icon).performClick();
		intent = shadowOf(app).getNextStartedActivity();
		assertEquals(RecentActivity.class.getName(), intent.getComponent().getClassName());
		// The fallback passes no guid extra, although the link had one.
		assertNull(intent.getStringExtra(IntentExtras.get("guid")));
	}

	@Test
	public void refreshReloadsTheFeed() throws Exception {
		host = new AppHost(R.layout.morowidget_provider);
		assertTrue(AppHost.waitFor(() -> rows().getChildCount() == 8));
		// A failed fetch brings the last list back in place of the loading row.
		new File(feeds.getRoot(), "recent_activity.json").delete();
		host.tap(R.id.refresh_button);
		// The failed fetch is expected to leave the same eight rows as before.
		assertTrue(AppHost.waitFor(() -> rows().getChildCount() == 8));
		// A feed with one untyped user entry and no official ones.
		write("recent_activity.json", "{'official':[],'users':[{'summary':'fresh'}]}");
		host.tap(R.id.refresh_button);
		assertTrue(AppHost.waitFor(() -> rows().getChildCount() == 1 && row(0, R.id.activity_content).equals("fresh")));
	}

	@Test
	public void mediaControlsDriveThePlayer() throws Exception {
		// Registers a 60-second duration for SONG with Robolectric's media player, so the player
		// can prepare this data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(60000, 0));
		host = new AppHost(R.layout.morowidget_provider);
		// The first track's artist, title and album show with the play button before anything is
		// tapped.
		assertTrue(AppHost.waitFor(() -> text(R.id.artist_name).equals("A1") && visible(R.id.play_button)));
		assertEquals("T1", text(R.id.track_title));
		assertEquals("B1", text(R.id.album_name));

		// The play tap reaches the player service through the button's PendingIntent, which tap
		// then starts.
		host.tap(R.id.play_button);
		// The stream's own song title replaces the track's title.
		assertTrue(AppHost.waitFor(() -> visible(R.id.pause_button) && text(R.id.track_title).equals("song")));

		// A connectivity change is expected to stop playback, so the play button comes back and
		// pause hides.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(AppHost.waitFor(() -> visible(R.id.play_button) && !visible(R.id.pause_button)));

		host.tap(R.id.next_btn);
		// Next moves to track two and starts playing it, so pause shows.
		assertTrue(AppHost.waitFor(() -> text(R.id.artist_name).equals("A2") && visible(R.id.pause_button)));
		assertEquals("B2", text(R.id.album_name));

		host.tap(R.id.pause_button);
		assertTrue(AppHost.waitFor(() -> visible(R.id.play_button) && !visible(R.id.pause_button)));
		// A rebuild of the views shows the controls again for the state that the player keeps.
		app.startService(new Intent(app, MoroWidgetUpdateService.class));
		// AppHost hands started intents to services only when startServices runs, so the intent
		// sent above needs this call to take effect.
		host.startServices();
		assertTrue(AppHost.waitFor(() -> visible(R.id.play_button)));
		host.tap(R.id.previous_btn);
		// Previous goes back to track one and plays it.
		assertTrue(AppHost.waitFor(() -> text(R.id.artist_name).equals("A1") && visible(R.id.pause_button)));
	}

	@Test
	public void withoutMusicTheFeedOnlyLayoutIsUsed() throws Exception {
		// With no MusicViewController section, MoroWidgetProvider starts no MediaPlayerService,
		// and the feed url points at the stub server.
		TestConfig.use("{'recentActivityUrl':'http://localhost:8765/recent_activity.json','sections':[]}".replace('\'', '"'));
		host = new AppHost(R.layout.morowidget_feedonly_provider);
		assertTrue(AppHost.waitFor(() -> rows().getChildCount() == 8));
		// Without music, the artist line shows the app's name.
		assertEquals(app.getString(R.string.app_name), text(R.id.artist_name));
		// The feed-only layout has no play button at all, so the lookup returns null.
		assertNull(host.widget().findViewById(R.id.play_button));
	}
}
