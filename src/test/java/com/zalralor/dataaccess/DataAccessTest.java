/*
 * Drives DataAccess.getFreshData against file: urls written into a temporary folder, and gathers
 * every callback into one list that load waits on and empties. It checks that a Home feed becomes
 * a HomeModel that is also written to a cache file, and it checks the error reported for an
 * unknown type, empty feeds and a missing file.
 */
package com.zalralor.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalralor.AppHost;
import com.zalralor.app_4412.R;
import com.zalralor.app_4412.home.HomeModel;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.helpers.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataAccessTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private final List<Object> results = new ArrayList<>();
	/**
	 * Both callbacks add to the same list, so load returns either the model or the exception, and
	 * each test casts it to what it expects.
	 */
	private final OnDataReadyListener listener = new OnDataReadyListener() {
		public void onDataReady(Object dataObject, String key, Object arg) {
			results.add(dataObject);
		}

		public void onDataError(Exception e, String key, Object arg) {
			results.add(e);
		}
	};

	private String feed(String json) throws Exception {
		File file = folder.newFile();
		// Single quotes become double quotes so the JSON can be written inside Java strings; an
		// apostrophe inside a value would be turned into a quote as well.
		Files.write(file.toPath(), json.replace('\'', '"').getBytes());
		return file.toURI().toString();
	}

	private Object load(String url, String type) throws Exception {
		DataAccess.newInstance().getFreshData(url, type, listener, null);
		// A callback that never comes makes waitFor return false after five seconds, and the
		// assertion fails there.
		assertTrue(AppHost.waitFor(() -> !results.isEmpty()));
		// Removing the result leaves the list empty, which the next load's wait needs.
		return results.remove(0);
	}

	@Test
	public void loadsTheModelAndWritesItToItsCacheFile() throws Exception {
		String url = feed("[{'title_text':'a'},{'title_text':'b'}]");
		HomeModel model = (HomeModel) load(url, "Home");
		assertEquals("b", model.getData().get(1).getValue(R.string.K_TITLE_TEXT));
		// The row has no summary key, so getValue gives "" rather than null.
		assertEquals("", model.getData().get(1).getValue(R.string.K_SUMMARY));
		// The cache file sits in the app's files folder under the url's hashCode as a decimal
		// string, for example a hash of -123 gives a file named "-123".
		File cache = new File(App.get().getFilesDir(), String.valueOf(url.hashCode()));
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cache))) {
			assertEquals("a", ((HomeModel) in.readObject()).getData().get(0).getValue(R.string.K_TITLE_TEXT));
		}
	}

	@Test
	public void reportsUnknownTypesEmptyFeedsAndFailedFetches() throws Exception {
		assertEquals("DataModel is Null", ((Exception) load(feed("[{}]"), "NoSuchType")).getMessage());
		assertEquals("Zero Records", ((Exception) load(feed("[]"), "Home")).getMessage());
		// A RecentActivity feed whose official and users lists are both empty also counts as zero
		// records.
		assertEquals("Zero Records", ((Exception) load(feed("{'official':[],'users':[]}"), "RecentActivity")).getMessage());
		// A file url that points at nothing fails the fetch, and the FileNotFoundException itself
		// reaches onDataError.
		assertTrue(load(new File(folder.getRoot(), "missing").toURI().toString(), "Home") instanceof FileNotFoundException);
	}
}
