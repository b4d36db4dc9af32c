package com.zalralor.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.zalralor.config.ConfigManager;
import com.zalralor.mediaplayer.MediaPlayerService;

/** The home-screen widget: its update starts the widget's service and, with music, the media player. */
public class MoroWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, MoroWidgetUpdateService.class));
		if (ConfigManager.get().hasSection("MusicViewController")) {
			context.startService(new Intent(context, MediaPlayerService.class));
		}
	}

	/** The running media player service, or null. */
	public static MediaPlayerService getMediaStreamer() {
		return MediaPlayerService.get();
	}
}
