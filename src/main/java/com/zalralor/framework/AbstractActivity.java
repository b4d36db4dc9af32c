package com.zalralor.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.zalralor.adnetwork.AdNetworkHelper;
import com.zalralor.adnetwork.IAdNetwork;
import com.zalralor.app_4412.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.helpers.App;
import com.zalralor.helpers.MenuHelper;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.session.Session;
import com.zalralor.session.SessionTracker;

/**
 * A Default activity class. Provides methods that most if not all Activities could use.
 *
 */
public abstract class AbstractActivity extends Activity implements OnDataReadyListener {
	public static final String TAG_ABS_ACTIVITY = AbstractActivity.class.getName();
	protected Context context;
	protected Handler handler = new Handler();
	protected int currentOrientation;
	protected Bundle extras;
	protected String categoryId;
	protected boolean isPaused;
	protected boolean initialized;
	protected String serviceUrl;
	protected ConfigManager confMan;
	private MenuHelper menuHelper;
	protected ImageView backgroundImageView;
	protected IAdNetwork adNetwork;
	private Session session;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Log.i(TAG_ABS_ACTIVITY, Strings.build("onCreate() for ", this.getClass().getSimpleName()));

        getWindow().setFormat(PixelFormat.RGBA_8888);
	    context = App.get();
		currentOrientation = Utils.getScreenOrientation();
		initConfigManager();
		
		// NotificationServicePopup is matched by simple class name, so renaming that class
		// silently changes which windows get these flags.
		if (!this.getClass().getSimpleName().equals("NotificationServicePopup")) {
		    ViewBuilder.setWindowFlags(this);
		}
		// Runs after the config manager is set up, so subclasses see both the extras and confMan
		// in their own onCreate.
		processExtras();
	}

	@Override
	protected void onNewIntent(Intent i) {
		Log.i(TAG_ABS_ACTIVITY, Strings.build("Receiving new Intent via onNewIntent() in class: ", this.getClass().getSimpleName()));
		// Without setIntent, getIntent in processExtras would keep returning the old intent and
		// reread stale extras.
		setIntent(i);
		processExtras();
	}
	
	
	/**
	 * An intent that has extras but no categoryId yields "0". An intent with no extras at all
	 * keeps the previous categoryId, so a new intent without extras does not reset it.
	 */
	private void processExtras() {
		extras = getIntent().getExtras();
		if (extras != null) {
			categoryId = extras.getString(IntentExtras.get("categoryId"));
		}
		if (categoryId == null) {
			categoryId = "0";
		}			
	}
	
	protected void initConfigManager() {
		confMan = ConfigManager.get();
		if (confMan == null) {
			confMan = ConfigManager.get();
		}
		menuHelper = MenuHelper.get();
	}
	protected void initAdNetwork() {
		adNetwork = AdNetworkHelper.getAdNetwork(this);

	}
	protected void requestAd() {
		if (adNetwork != null) {
			adNetwork.requestAd();
		}
	}
	
	
	/************************ 
	 * Menu Options Start
	 ************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inside an AbstractTabActivityII, the tab host builds the menu so every tab shows the
		// same options.
		Activity parentAct = getParent();
		if (parentAct instanceof AbstractTabActivityII) {
			return ((AbstractTabActivityII) parentAct).onCreateOptionsMenu(menu);
		} else {
			return super.onCreateOptionsMenu(menu);
		}
	}
	
	/**
	 * Hands the selected item to the menu helper before passing it along to super.
	 */
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		// The platform item reaches the menu helper in ActionBarSherlock's wrapper for platform items.
		menuHelper.handleMenuOption(new MenuItemWrapper(item), this);
		return super.onOptionsItemSelected(item);
	}
	
	/************************ 
	 * MENU OPTIONS END
	 ************************/

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    // Core configurations pin the screen to portrait again after every configuration change.
	    if (confMan != null && confMan.isCore()) {
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	    }
	}
	/**
	 * Default Method overrides
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		
		if (adNetwork != null) adNetwork.pause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Utils.accelerometerCheck(this);
		isPaused = false;
		
		if (adNetwork != null) adNetwork.resume();
		
		if (!this.getClass().getSimpleName().equals("NotificationServicePopup")) { //the notification popup doesn't count as bringing the app to the foreground
			App.applicationToForegroundCheck();	
		}
		
	}
	
	@Override
	protected void onStart() {
		// A session starts only if serviceUrl was set before onStart, so subclasses must assign it
		// in onCreate.
		super.onStart();
		if (!Utils.isEmpty(serviceUrl)){
			session = SessionTracker.get().newSession(serviceUrl, this.getClass());
		} 
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (session != null) {
			SessionTracker.get().stopSession(session);
		}
		// Mirrors the onResume exclusion, so the popup affects neither the foreground check nor
		// the background check.
		if (!this.getClass().getSimpleName().equals("NotificationServicePopup")) {
			App.applicationToBackgroundCheck();	
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adNetwork != null) adNetwork.destroy();
	}
	
	/**
	 * Callback overrides, Could be implemented by extending classes to handle updating their views
	 */
	
	public void onDataReady(Object dataObject) {
		//could be implemented by extending class
	}
	public void onDataReady(Object dataObject, String key) {
		//could be implemented by extending class
	}
	@Override
	public void onDataReady(Object dataObject, String key, Object arg) {
		//could be implemented by extending class
	}
	public void onDataError(Exception e) {
		//could be implemented by extending class
	}
	public void onDataError(Exception e, String key) {
		//could be implemented by extending class
	}
	public void onDataError(Exception e, String key, Object arg) {
		//could be implemented by extending class
	}
	//background image
	public boolean hasBackgroundImage() {
		// False by default; subclasses turn the background on by overriding getBackgroundImageUrl.
		return !Utils.isEmpty(getBackgroundImageUrl());
	}
	
	protected String getBackgroundImageUrl() {
		return "";
	}
	protected void initBackground() {
		if (hasBackgroundImage()) {
			// Needs R.id.background_image in the current layout, so call this after
			// setContentView.
			backgroundImageView = findViewById(R.id.background_image);
			ViewBuilder.backgroundImage(getBackgroundImageUrl(), backgroundImageView);
		}
	}
}
