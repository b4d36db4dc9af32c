/*
 * Handles the shared menu's items; only the home item is acted on, and others are ignored.
 */
package com.zalralor.helpers;

import android.app.Activity;
import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;
import com.zalralor.app_4412.R;
import com.zalralor.app_4412.home.Home;

/** Acts on the items of the shared options menu (res/menu/shared_menu). */
public class MenuHelper {
	private static final MenuHelper instance = new MenuHelper();

	public static MenuHelper get() {
		return instance;
	}

	public void handleMenuOption(MenuItem item, Activity activity) {
		if (item.getItemId() == R.id.menu_home) {
			// CLEAR_TOP closes any screens above an existing Home in the task instead of stacking
			// another one.
			activity.startActivity(new Intent(activity, Home.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}
}
