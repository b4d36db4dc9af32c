/*
 * Keeps a home-screen app widget in step with the app's media player and its recent-activity feed.
 * Each widget button is a PendingIntent that starts this service with one of the ACTION_ strings.
 * onStartCommand routes each action to a handler that edits the one shared RemoteViews and pushes
 * it through updateAppWidget. The feed is fetched through DataAccess and arrives in
 * RecentActivityReadyListener, which stores the model and rebuilds up to eight rows for the
 * selected official or user tab. Player state reaches the widget through MediaPlayerObserverImpl,
 * which swaps the play, pause and progress views and the track text.
 */
package com.zalralor.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.zalralor.app_4412.R;
import com.zalralor.app_4412.home.Home;
import com.zalralor.app_4412.recentactivity.RecentActivity;
import com.zalralor.app_4412.recentactivity.RecentActivityModel;
import com.zalralor.config.ConfigManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.constants.MediaPlayerStates;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.dataaccess.ImageAccess;
import com.zalralor.events.OnDataReadyAdapter;
import com.zalralor.framework.AbstractService;
import com.zalralor.helpers.FileSystemAccessor;
import com.zalralor.helpers.Keys;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.Utils;
import com.zalralor.mediaplayer.MediaPlayerObserverAdapter;
import com.zalralor.mediaplayer.MediaPlayerService;
import com.zalralor.models.DataRow;

import java.util.Hashtable;
import java.util.List;

public class MoroWidgetUpdateService extends AbstractService {
	/**
	 * Action strings carried by the widget's button intents, which onStartCommand matches on.
	 * Because the PendingIntents differ by action, they can all share request code 0 without
	 * replacing one another.
	 */
	private static final String ACTION_PLAY = "com.zalralor.app_4412.ACTION_PLAY";
	private static final String ACTION_NEXT = "com.zalralor.app_4412.ACTION_NEXT";
	private static final String ACTION_PREV = "com.zalralor.app_4412.ACTION_PREV";
	private static final String ACTION_REFRESH = "com.zalralor.app_4412.ACTION_REFRESH";
	private static final String ACTION_OFFICIALACTIVITY = "com.zalralor.app_4412.ACTION_OFFICIALACTIVITY";
	private static final String ACTION_USERACTIVITY = "com.zalralor.app_4412.ACTION_USERACTIVITY";
	
	public static final String TAG = MoroWidgetUpdateService.class.getName();
	/**
	 * Static, so it is shared across service instances. updateMediaStreamer refreshes it from
	 * MoroWidgetProvider before most player calls, and onDestroy clears it.
	 */
	private static MediaPlayerService mediaPlayerService = null;
	/**
	 * Feed address read from ConfigManager on the first getRecentActivity call and reused for the
	 * rest of the process.
	 */
	private static String feedUrl = null;
	
	private static byte servicesLoading = 0;
	
	/**
	 * Last feed model delivered to onDataReady. It stays null until the first successful load, and
	 * onDataError tests it to choose the no-data message.
	 */
	private RecentActivityModel activityDataModel;
	private Runnable activityUpdater;
	
	private ComponentName thisWidget;  // the component name for the widget class
	private RemoteViews remoteViews;   // the GUI proxy for the widget
	
	private RecentActivityReadyListener recentActivityListener = new RecentActivityReadyListener();
	private MediaPlayerObserverImpl observer = new MediaPlayerObserverImpl();
	/**
	 * Last player state the views were drawn for. handleStateChanged ignores a state equal to it,
	 * and firstTimeSetup resets it to LOADING.
	 */
	private MediaPlayerStates currState = MediaPlayerStates.LOADING; 

	/**
	 * Set in firstTimeSetup from the config; it picks the feed-only layout and skips every player
	 * step in onDataReady.
	 */
	private static boolean noMusic = false;
	/**
	 * Chooses which feed buildRecentActivityContent reads: official entries when true, users when
	 * false. Static, so a new instance keeps the last choice until a tab runnable or onDataReady
	 * changes it.
	 */
	private static boolean officialActivitySelected = false;

	/**
	 * Queued by play(): resumes a paused stream, and in any other state starts streaming.
	 */
	Runnable playMediaRunnable = new Runnable() {
		public void run() {             
			if (mediaPlayerService.getPlayerState() == MediaPlayerStates.PAUSED) {
				mediaPlayerService.resume();
			} else {
				mediaPlayerService.startStreaming();
			}
		}
	};
	Runnable pauseMediaRunnable = new Runnable() {
		public void run() {             
			mediaPlayerService.pause();
		}
	};
	/**
	 * The tab runnables set the feed flag, then rebuild and push the list. They are queued by the
	 * tab buttons, so the loading row is pushed first.
	 */
	Runnable loadOfficialActivity = new Runnable() {
		public void run() {
			officialActivitySelected = true;
			buildRecentActivityContent(true);
		}
	};
	Runnable loadUserActivity = new Runnable() {
		public void run() {
			officialActivitySelected = false;
			buildRecentActivityContent(true);
		}
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Both fields are unset on a fresh instance, so setup runs on first create. thisWidget
		// names the provider, and updateAppWidget updates every widget instance of it.
		if (remoteViews == null && thisWidget == null) {
			thisWidget = new ComponentName(this, MoroWidgetProvider.class);
			
			firstTimeSetup();
		}
	}
	
	/**
	 * Takes the current player from MoroWidgetProvider on each call instead of keeping the first
	 * one. Returns false when it is null, and every caller then skips its player steps.
	 */
	private boolean updateMediaStreamer() {
		mediaPlayerService = MoroWidgetProvider.getMediaStreamer();
		return mediaPlayerService != null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// A sticky restart can deliver a null intent; then nothing is rebuilt and the existing
		// views stay.
		if (intent != null) {
			String action = intent.getAction();
			
			if (ACTION_PLAY.equals(action)) {
				// servicesLoading is only ever decremented and never goes below zero, so with its
				// start value of 0 this guard always passes. The button handlers run only while the
				// counter is 2 or less.
				if (servicesLoading <= 2) {
					playButton();
				}
			} else if (ACTION_NEXT.equals(action)) {
				if (servicesLoading <= 2) {
					nextButton();
				}
			} else if (ACTION_PREV.equals(action)) {
				if (servicesLoading <= 2) {
					prevButton();
				}
			} else if (ACTION_REFRESH.equals(action)) {
				if (servicesLoading <= 2) {
					// Refresh shows the loading row at once; the fetched list replaces it in the
					// listener.
					loadingRecentActivity(true);
					getRecentActivity();
				}
			} else if (ACTION_OFFICIALACTIVITY.equals(action)) {
				if (servicesLoading <= 2) {
					officialActivityButton();
				}
			}  else if (ACTION_USERACTIVITY.equals(action)) {
				if (servicesLoading <= 2) {
					userActivityButton();
				}
			} else {
				// Any intent whose action is none of the six, including one with no action,
				// rebuilds the whole widget from scratch.
				firstTimeSetup();
			}
		}
		
		// START_STICKY asks the system to recreate the service after it is killed, which is when
		// the null-intent case above arises.
		return Service.START_STICKY;
	}
	
	/**
	 * Counterpart of the guard in onStartCommand; it never takes the counter below zero.
	 */
	private void stopLoading() {
		if(servicesLoading != 0) { servicesLoading--;}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy(); 
		handler.removeCallbacks(activityUpdater);
		mediaPlayerService = null;
		// Unregistering stops player state changes from reaching the views of a destroyed
		// instance.
		MediaPlayerService.unRegisterObserver(observer);
	}
	
	/**
	 * Builds the RemoteViews from nothing: picks the layout, wires every button intent, marks the
	 * user tab, starts a feed load, then pushes. It runs on first create and for unrecognised
	 * start intents, so it must leave the views complete on its own.
	 */
	private void firstTimeSetup() {
		if (confMan == null) {
			confMan = ConfigManager.get();
		}
		
		// Without a MusicViewController section in the config, the widget is feed-only. It gets
		// the smaller layout and the app name in place of the artist, and no observer or player
		// buttons are wired.
		noMusic = !confMan.hasSection("MusicViewController");
		
		if (noMusic) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.morowidget_feedonly_provider);
			remoteViews.setTextViewText(R.id.artist_name, getString(R.string.app_name));
		} else {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.morowidget_provider);
			MediaPlayerService.registerObserver(observer);
			updateMediaStreamer();
			
			// Media controller buttons
			// Bring up main application from logo button
			Intent intent = new Intent(context, Home.class);
			// FLAG_UPDATE_CURRENT keeps a single PendingIntent for Home and refreshes its extras
			// if it already exists.
			PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setImageViewResource(R.id.logo, R.drawable.icon);
			remoteViews.setOnClickPendingIntent(R.id.logo, pendingIntent);
			
			// hide play/pause button until we get playback state; the new views take the next
			// reported state, even one that repeats the state before the rebuild
			makeControlsForLoadingState(false);
			currState = MediaPlayerStates.LOADING;
			
			// register the play button in the state service
			intent = new Intent();
			intent.setAction(ACTION_PLAY);
			// Flags 0 with request code 0 is enough here: the intents differ by action, so the
			// system keeps separate PendingIntents for play, prev, next, the tabs and refresh.
			pendingIntent = PendingIntent.getService(this, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.play_button, pendingIntent);
			// Play and pause share one intent; playButton decides what to do by asking the player
			// whether it is playing.
			remoteViews.setOnClickPendingIntent(R.id.pause_button, pendingIntent);
			
			// register the prev	button in the state service
			intent = new Intent();
			intent.setAction(ACTION_PREV);
			pendingIntent = PendingIntent.getService(this, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.previous_btn, pendingIntent);
			
			// register the next button in the state service
			intent = new Intent();
			intent.setAction(ACTION_NEXT);
			pendingIntent = PendingIntent.getService(this, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.next_btn, pendingIntent);
		}
		
		Intent intent = new Intent();
		intent.setAction(ACTION_OFFICIALACTIVITY);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
		remoteViews.setOnClickPendingIntent(R.id.official_activity_button, pendingIntent);
		// Both tab labels start in normal weight; userActivityButton below bolds the user label.
		SpannableString ss = new SpannableString(getString(R.string.official) + " " + getString(R.string.recent_activity));
		ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, ss.length(), 0);
		remoteViews.setTextViewText(R.id.official_activity_button, ss);
		
		intent = new Intent();
		intent.setAction(ACTION_USERACTIVITY);
		pendingIntent = PendingIntent.getService(this, 0, intent, 0);
		remoteViews.setOnClickPendingIntent(R.id.user_activity_button, pendingIntent);
		ss = new SpannableString(getString(R.string.user) + " " + getString(R.string.recent_activity));
		ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, ss.length(), 0);
		remoteViews.setTextViewText(R.id.user_activity_button, ss);
		
		// registers the refresh button in the state service
		intent = new Intent();
		intent.setAction(ACTION_REFRESH);
		pendingIntent = PendingIntent.getService(this, 0, intent, 0);
		remoteViews.setOnClickPendingIntent(R.id.refresh_button, pendingIntent);
		
		// Marks the user tab, pushes the loading row and queues loadUserActivity. When no model
		// has loaded yet, that queued rebuild leaves the list empty until the fetch below reports
		// back.
		userActivityButton();
		//make the service load
		getRecentActivity();
		updateAppWidget();
		
	}
	
	/**
	 * Starts a fresh feed fetch. The result arrives in recentActivityListener, as onDataReady with
	 * the model or as onDataError.
	 */
	private void getRecentActivity(){
		if(feedUrl == null) {
			if(confMan == null) { confMan = ConfigManager.get(); }
			
			feedUrl = confMan.getRecentActivityUrl();
		}
		DataAccess.newInstance().getFreshData(feedUrl, "RecentActivity", recentActivityListener, null);
	}
	
	/**
	 * Rebuilds the activity list from activityDataModel for the selected tab, or leaves it empty
	 * when no model has loaded. When refreshView is false, the push is left to the caller.
	 */
	private void buildRecentActivityContent(boolean refreshView) {
		stopLoading();
		// Recreates lost views with the layout matching noMusic. Views made here have no button
		// intents until firstTimeSetup runs again.
		if(remoteViews == null) {
			if (noMusic) {
				remoteViews = new RemoteViews(context.getPackageName(), R.layout.morowidget_feedonly_provider);
			} else {
				remoteViews = new RemoteViews(context.getPackageName(), R.layout.morowidget_provider);
			}
		}
		
		// Old rows are removed first, so repeated rebuilds do not stack rows.
		remoteViews.removeAllViews(R.id.activity_wrapper);
		
		if(activityDataModel != null){
			List<DataRow> recents;
			if(officialActivitySelected) {
				recents = activityDataModel.getRecentActivity("official");
			} else {
				recents = activityDataModel.getRecentActivity("users");
			}
			RemoteViews remoteRowViews;
			
			// Starts at 1 and serves both as the row cap and as each row's PendingIntent request
			// code.
			int counter = 1;
			for (DataRow recent : recents) {
				String iconUrl = recent.getValue(Keys.get(R.string.K_TWO_X));
				remoteRowViews = new RemoteViews(context.getPackageName(), R.layout.morowidget_row);
				String contentMsg;
				// Comment rows show their message, falling back to the summary. Other rows show
				// the detail text, then the title text, then the summary, whichever is first
				// non-empty. For example, a non-comment row with empty detail and empty title
				// shows its summary.
				if(recent.getValue(R.string.K_TYPE).equals("comment")){
					if(Utils.isEmpty(recent.getValue(R.string.K_MESSAGE))){
						contentMsg = recent.getValue(R.string.K_SUMMARY);
					} else {
						contentMsg = recent.getValue(R.string.K_MESSAGE);
					}
				} else {
					if(Utils.isEmpty(recent.getValue(R.string.K_DETAIL_TEXT))){
						contentMsg = recent.getValue(R.string.K_TITLE_TEXT);
					}else{
						contentMsg =  recent.getValue(R.string.K_DETAIL_TEXT);
					}
					if(Utils.isEmpty(contentMsg)){
						contentMsg = recent.getValue(R.string.K_SUMMARY);
					}
				}
				remoteRowViews.setTextViewText(R.id.activity_content, contentMsg);
				remoteRowViews.setTextColor(R.id.activity_content, Color.WHITE);
				
				String nickname = recent.getValue(R.string.K_NAME);
				// The nickname view is made visible only when a name exists. Each row is a fresh
				// RemoteViews, so otherwise the layout's own visibility holds.
				if(!Utils.isEmpty(nickname)){
					remoteRowViews.setTextViewText(R.id.nickname, nickname);
					remoteRowViews.setTextColor(R.id.nickname, Color.WHITE);
					remoteRowViews.setViewVisibility(R.id.nickname, View.VISIBLE);
				}
				
				if(!Utils.isEmpty(iconUrl)){
					// The icon is set by naming the view's setImageBitmap method, which
					// RemoteViews invokes on the real view.
					Bitmap bm = ImageAccess.get().getImage(iconUrl);
					remoteRowViews.setBitmap(R.id.activity_icon,"setImageBitmap",bm);
				}
				
				String contentUrl = recent.getValue(R.string.K_LINK); 
				Intent intent;
				PendingIntent pendingIntent;
				
				if(!Utils.isEmpty(contentUrl)){
					intent = launchActionIntent(contentUrl);
					// Each row gets its own request code from counter. With one shared code, rows
					// with matching intents would share a single PendingIntent, and
					// FLAG_UPDATE_CURRENT would leave every row opening the last row's target.
					pendingIntent = PendingIntent.getActivity(context,counter,intent, PendingIntent.FLAG_UPDATE_CURRENT);
					remoteRowViews.setOnClickPendingIntent(R.id.activity_content, pendingIntent);
					remoteRowViews.setOnClickPendingIntent(R.id.activity_icon, pendingIntent);
				}else{
					// Rows without a link open the RecentActivity screen.
					intent = new Intent(context,RecentActivity.class);
					pendingIntent = PendingIntent.getActivity(context,counter,intent, PendingIntent.FLAG_UPDATE_CURRENT);
					remoteRowViews.setOnClickPendingIntent(R.id.activity_content, pendingIntent);
					remoteRowViews.setOnClickPendingIntent(R.id.activity_icon, pendingIntent);
				}
				remoteViews.addView(R.id.activity_wrapper, remoteRowViews);
				
	            // Post-increment compares the old value, so the loop stops after the row built
	            // with counter 8. At most eight rows are shown, with request codes 1 to 8.
	            if(counter++ == 8) break;
			}
		}
		
		if(refreshView) updateAppWidget();
	}
	
	/**
	 * Pushes the shared views to every instance of the widget provider. A NullPointerException is
	 * logged, not thrown, so callers carry on after a failed push.
	 */
	private void updateAppWidget() {
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
			appWidgetManager.updateAppWidget(thisWidget, remoteViews);
		} catch (NullPointerException e) {
			Log.e(TAG, "" ,e);
		}
	}
	
	/**
	 * Replaces the list with one loading row. The tab buttons pass false and push after restyling.
	 */
	private void loadingRecentActivity(boolean refreshView) {
		remoteViews.removeAllViews(R.id.activity_wrapper);
		RemoteViews remoteRowViews = new RemoteViews(context.getPackageName(), R.layout.morowidget_row);
		remoteRowViews.setTextViewText(R.id.activity_content, getString(R.string.loading));
		remoteViews.addView(R.id.activity_wrapper, remoteRowViews);
		if(refreshView) updateAppWidget();
	}
	
	/* We do not use the binder anyways */
	@Override public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Toggles by the player's live state, not by currState. Nothing happens without a player or
	 * while the network is down.
	 */
	private void playButton(){
		if(updateMediaStreamer()) {
			if(mediaPlayerService.isNetworkUp()) {
				if(mediaPlayerService.isPlaying()) pause(); else play();
			}
		}
	}
	
	/**
	 * Clears artist and album, shows the loading title and progress, and pushes before asking the
	 * player to move. The widget shows loading until the next state report.
	 */
	private void prevButton(){
		if(updateMediaStreamer()) {
			if(mediaPlayerService.isNetworkUp()) {
				makeControlsForLoadingState(true);
				mediaPlayerService.playPrevItem();
			}
		}
	}	
	
	private void nextButton(){
		if(updateMediaStreamer()) {
			if(mediaPlayerService.isNetworkUp()) {
				makeControlsForLoadingState(true);
				mediaPlayerService.playNextItem();
			}
		}
	}
	
	/**
	 * Shows the play button and then the progress view, with one push. The pause itself is queued
	 * on handler. The progress view stays until a state report reaches makeControlsForPlayingState
	 * or makeControlsForPausedState.
	 */
	private void pause() {
		makeControlsForPausedState(false);
		makeLoadingControls(true);
		
		handler.postDelayed(pauseMediaRunnable, 0);
	}
	
	/**
	 * Mirror of pause(): the pause button and progress are shown first, then playMediaRunnable is
	 * queued.
	 */
	private void play() {
		makeControlsForPlayingState(false);
		makeLoadingControls(true);
		handler.postDelayed(playMediaRunnable, 0);
	}

	/**
	 * Sets the three track text views, cleared when clear is true and otherwise from the player's
	 * current item. Any exception is logged, so a failure partway leaves earlier views set, the
	 * rest unchanged, and nothing pushed.
	 */
	private void updateTrackInfo(boolean clear, boolean refreshView) {
		try {
			if (clear) {
				remoteViews.setTextViewText(R.id.artist_name, "");
				remoteViews.setTextViewText(R.id.track_title, "");
				remoteViews.setTextViewText(R.id.album_name, "");
				if(refreshView) {
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
					appWidgetManager.updateAppWidget(thisWidget, remoteViews);
				}
			} else {
				if(updateMediaStreamer()) {
					DataRow row = mediaPlayerService.getCurrentPlayingItem();
					remoteViews.setTextViewText(R.id.artist_name, row.getValue(R.string.K_ARTIST));
					// For an MPEG stream, a non-empty ShoutCast song title wins; an empty one
					// falls back to the item's title.
					if(mediaPlayerService.getMpegStream() && !mediaPlayerService.getShoutCastSongTitle().isEmpty()){
						remoteViews.setTextViewText(R.id.track_title, mediaPlayerService.getShoutCastSongTitle());
					}else{
						remoteViews.setTextViewText(R.id.track_title, row.getValue(R.string.K_TITLE));
					}
					remoteViews.setTextViewText(R.id.album_name, row.getValue(R.string.K_ALBUM));
					if(refreshView) {
						updateAppWidget();
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "" ,e);
		}
	}
	
	/**
	 * Bolds and whitens the official label and sets the user label to normal weight with the other
	 * colour value. It then pushes a loading row and queues loadOfficialActivity to rebuild the
	 * list from the official entries.
	 */
	private void officialActivityButton() {
		SpannableString ss = new SpannableString(getString(R.string.official) + " " + getString(R.string.recent_activity));
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), 0);
		SpannableString ss2 = new SpannableString(getString(R.string.user) + " " + getString(R.string.recent_activity));
		ss2.setSpan(new StyleSpan(Typeface.NORMAL), 0, ss2.length(), 0);
		remoteViews.setTextViewText(R.id.user_activity_button, ss2);
		remoteViews.setTextViewText(R.id.official_activity_button, ss);
		remoteViews.setInt(R.id.official_activity_button, "setTextColor", Color.WHITE);
		remoteViews.setInt(R.id.user_activity_button, "setTextColor", 0xbdbdbdbd);
		loadingRecentActivity(false);
		updateAppWidget();
		
		handler.postDelayed(loadOfficialActivity, 0);
		
	}
	
	/**
	 * Same as officialActivityButton with the tabs swapped. firstTimeSetup and onDataReady also
	 * call it to restore the user tab styling.
	 */
	private void userActivityButton() {
		SpannableString ss = new SpannableString(getString(R.string.official) + " " + getString(R.string.recent_activity));
		ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, ss.length(), 0);
		SpannableString ss2 = new SpannableString(getString(R.string.user) + " " + getString(R.string.recent_activity));
		ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, ss2.length(), 0);
		remoteViews.setTextViewText(R.id.user_activity_button, ss2);
		remoteViews.setTextViewText(R.id.official_activity_button, ss);
		remoteViews.setInt(R.id.official_activity_button, "setTextColor", 0xbdbdbdbd);
		remoteViews.setInt(R.id.user_activity_button, "setTextColor", Color.WHITE);
		loadingRecentActivity(false);
		updateAppWidget();
		
		handler.postDelayed(loadUserActivity, 0);
	}

	/**
	 * Only shows the progress container; the play and pause buttons are left as they are.
	 */
	private void makeLoadingControls(boolean refreshView){
		Log.d(TAG, "hidePlayPauseControls()");
		remoteViews.setViewVisibility(R.id.progress_container, View.VISIBLE);
		if(refreshView) updateAppWidget();
	}
	/**
	 * Playing state: progress hidden and pause button shown; stopLoading also lowers the guard
	 * counter.
	 */
	private void makeControlsForPlayingState(boolean refreshView) {
		Log.d(TAG, "makeControlsForPlayingState()");
		stopLoading();
		remoteViews.setViewVisibility(R.id.progress_container, View.GONE);
		remoteViews.setViewVisibility(R.id.play_button, View.GONE);
		remoteViews.setViewVisibility(R.id.pause_button, View.VISIBLE);
		if(refreshView) updateAppWidget();
	}
	private void makeControlsForPausedState(boolean refreshView) {
		Log.d(TAG, "makeControlsForPausedState()");
		stopLoading();
		remoteViews.setViewVisibility(R.id.progress_container, View.GONE);
		remoteViews.setViewVisibility(R.id.play_button, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.pause_button, View.GONE);
		if(refreshView) updateAppWidget();
	}
	/**
	 * Used while a track change is pending: clears artist and album, shows the loading text as the
	 * title, and shows the progress.
	 */
	private void makeControlsForLoadingState(boolean refreshView) {
		remoteViews.setTextViewText(R.id.artist_name, "");
		remoteViews.setTextViewText(R.id.album_name, "");
		remoteViews.setTextViewText(R.id.track_title, getString(R.string.loading));
		makeLoadingControls(false);
		if(refreshView) updateAppWidget();
	}
	
	/**
	 * Maps an in-app link to an activity Intent. It starts from a RecentActivity intent, which is
	 * returned unchanged when the link is not recognised, maps to no section, or any step throws.
	 */
	private Intent launchActionIntent(String action){
		Hashtable<String, String> sections = confMan.getControllerToSectionMap();
		Intent intent = new Intent(context,RecentActivity.class);
		try {
			String activityName, guid = null;
			if (UrlUtils.isMoroUrl(action)) {
				// Drops the first seven characters and all spaces, then splits at '?'. The first
				// part is the controller looked up in the section map, and the second is read as
				// key=value. For example, a remainder of x?guid=abc gives controller x and guid
				// abc.
				action = Strings.removeSpaces(action.substring(7));
				String activityPath[] = action.split("\\?");
				activityName = activityPath[0];
				activityName = confMan.getControllerToSectionMap().get(activityName);
				if(Utils.isEmpty(activityName)){
					activityName = sections.get(activityPath[0]);
				} else {
					// The guid is only taken when the controller mapped to a section.
					if(activityPath.length > 1 && !Utils.isEmpty(activityPath[1])){
						String items[] = activityPath[1].split("=");
						if(items.length > 1){
							guid = items[1];
						}
					}
				}
				
				if (!Utils.isEmpty(activityName)) {
					// The class name is the app package plus the section name as prepared by
					// Utils.prependSubPkgName. A missing class throws, and the default intent is
					// kept.
					Class<?> targetActivity = Class.forName(Strings.build(context.getPackageName(), ".",
							Utils.prependSubPkgName(activityName)));
					intent = new Intent(context,targetActivity);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (!Utils.isEmpty(guid)) {
						intent.putExtra(IntentExtras.get("guid"), guid);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error starting activity" ,e);
		}
		return intent;
	}
	
	private class RecentActivityReadyListener extends OnDataReadyAdapter {
		@Override
		public void onDataReady(Object data) {
			activityDataModel = (RecentActivityModel) data;
			if (activityDataModel != null) {
				// Non-null models are also written to the file recent_activity through
				// FileSystemAccessor.
				FileSystemAccessor.get().putObjectToFile("recent_activity", activityDataModel);
			}
			// Each fresh load resets the selection to the user feed, whichever tab was active
			// before the refresh, and marks the user tab as selected. The list is built once,
			// below, so the tab's own queued rebuild is dropped.
			if(officialActivitySelected) {
				officialActivitySelected = false;
				userActivityButton();
				handler.removeCallbacks(loadUserActivity);
			}
			// When a player exists and is not playing, the observer is fed PAUSED so the play
			// button and track text get drawn, for example after setup left currState at LOADING.
			// A repeated PAUSED is ignored by handleStateChanged.
			if(!noMusic) {
				if(updateMediaStreamer()) {
					if (!mediaPlayerService.isPlaying()) {
						observer.handleStateChanged(MediaPlayerStates.PAUSED);
						observer.handleProgressChanged( mediaPlayerService.getProgress(), mediaPlayerService.getElapsedTime());
					}
				}
			}
			buildRecentActivityContent(true);
		}

		@Override
		public void onDataError(Exception e) {
			// A failed fetch replaces the loading row with the last loaded list, or with the
			// no-data message when nothing has loaded yet.
			buildRecentActivityContent(false);
			if (activityDataModel == null) {
				RemoteViews remoteRowViews = new RemoteViews(context.getPackageName(), R.layout.morowidget_row);
				remoteRowViews.setTextViewText(R.id.activity_content, getString(R.string.error_msg_no_app_data));
				remoteViews.addView(R.id.activity_wrapper, remoteRowViews);
			}
			updateAppWidget();
		}
	}
	
	/**
	 * Bridges player callbacks to the widget views. Redraws go through handleStateChanged, which
	 * acts only when the state differs from currState.
	 */
	private class MediaPlayerObserverImpl extends MediaPlayerObserverAdapter {
		@Override
		public void handleProgressChanged(int progressState, String time) {
			// A progress tick while the player is playing moves the widget to PLAYING even when no
			// PLAYING state was reported.
			if(mediaPlayerService.isPlaying() && (currState != MediaPlayerStates.PLAYING)) {
				handleStateChanged(MediaPlayerStates.PLAYING);
			}
		}

		@Override
		public void handleStateChanged(MediaPlayerStates state) {
			Log.d(TAG, "handleStateChanged: " + state);
			if (currState != state) {
				currState = state;
				switch(state) {
					case LOADING:
					// LOADING and DESTROYED only record the state; the views keep what was last
					// drawn.
					case DESTROYED: {break;}
					// PLAYING and PAUSED set the controls without pushing, and updateTrackInfo
					// then pushes both together. With no player, nothing is pushed.
					case PLAYING: makeControlsForPlayingState(false); updateTrackInfo(false, true); break;
					case PAUSED: makeControlsForPausedState(false); updateTrackInfo(false, true); break;
					case COMPLETED: stopLoading(); updateTrackInfo(false, true); break;
					case REFRESH_TITLE: updateTrackInfo(false, true); break;
					// IDLE sets the track text without a push, then the paused controls push both.
					case IDLE: updateTrackInfo(false, false); makeControlsForPausedState(true); break;
					// Any other state shows the playing controls and pushes.
					default: makeControlsForPlayingState(true); break;
				}
			}
		}

		@Override
		public void handleNetworkStateChanged(boolean isNetworkup) {
			if(updateMediaStreamer()) {
				// Runs on both network-up and network-down reports. A PLAYING widget gets the
				// paused controls, and the pause is queued.
				if(currState == MediaPlayerStates.PLAYING) {
					pause();
				}
			}
		}
	}
}
