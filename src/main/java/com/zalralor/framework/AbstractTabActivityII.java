package com.zalralor.framework;

import android.app.TabActivity;
import android.view.Menu;

import com.zalralor.app_4412.R;

/** A tab-host screen; it builds the options menu that all its tabs share. */
public abstract class AbstractTabActivityII extends TabActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.shared_menu, menu);
		return true;
	}
}
