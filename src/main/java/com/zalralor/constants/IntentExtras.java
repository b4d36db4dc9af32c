package com.zalralor.constants;

import com.zalralor.helpers.App;
import com.zalralor.helpers.Strings;

public class IntentExtras {

	/** The extra's full name, the same for the screen that writes it and the one that reads it. */
	public static String get(String name) {
		return Strings.build(App.get().getPackageName(), ".", name);
	}
}
