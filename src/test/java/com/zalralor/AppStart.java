/*
 * Builds the launcher activity named by the package's launch intent and a widget host, waits until
 * both show data, then walks each view tree and prints the text it finds.
 */
package com.zalralor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalralor.app_4412.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's start command: launches the app in its host, Robolectric, as Android would (the
 * launcher screen and the home-screen widget) and prints what each shows. Its name keeps it out of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.WidgetManagerShadow.class, AppHost.ContextShadow.class})
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher entry, and its component names the
		// activity class to build.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// The host places the widget, and its constructor runs the services that the provider's
		// update asked for, so the widget starts loading at once.
		AppHost host = new AppHost(R.layout.morowidget_provider);
		// The wait needs the screen's list adapter, more than one row in the widget's activity
		// list and an artist name; after five seconds waitFor gives up, its result is ignored and
		// the printing goes ahead anyway.
		AppHost.waitFor(() -> ((AdapterView<?>) screen.findViewById(R.id.list)).getAdapter() != null
				&& ((ViewGroup) host.widget().findViewById(R.id.activity_wrapper)).getChildCount() > 1
				&& ((TextView) host.widget().findViewById(R.id.artist_name)).length() > 0);
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		System.out.println("== Widget");
		print(host.widget());
		// Destroys the services that the host built, so their work stops before the run ends.
		host.destroy();
	}

	private static void print(View view) {
		// AdapterView is a ViewGroup, so it is tested first: a list with an adapter prints its
		// items, not its child views, and a list without one falls through to the ViewGroup
		// branch.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			for (int i = 0; i < ((AdapterView<?>) view).getCount(); i++) {
				System.out.println("  " + ((AdapterView<?>) view).getItemAtPosition(i));
			}
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
			// Only visible, non-empty text views print; anything else that is not a group prints
			// nothing.
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
