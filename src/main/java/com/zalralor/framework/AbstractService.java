package com.zalralor.framework;

import android.app.Service;
import android.content.Context;
import android.os.Handler;

import com.zalralor.config.ConfigManager;

/** A default service: its context, a main-thread handler and the config. */
public abstract class AbstractService extends Service {
	protected Context context;
	protected Handler handler;
	protected ConfigManager confMan;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		handler = new Handler();
		confMan = ConfigManager.get();
	}
}
