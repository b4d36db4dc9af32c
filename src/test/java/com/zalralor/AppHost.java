package com.zalralor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.zalralor.widget.MoroWidgetProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowContextImpl;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves to the test: a home screen holding the widget, and
 * Android's starting of the services that the app asks for.
 */
public class AppHost {

	/** Robolectric's widget manager lacks the update by provider that the widget service uses. */
	@Implements(AppWidgetManager.class)
	public static class WidgetManagerShadow extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * Android lets an app that targets API 17 start a service by an implicit intent, as the widget's
	 * buttons do; Robolectric refuses every one.
	 */
	@Implements(className = "android.app.ContextImpl")
	public static class ContextShadow extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent intent) {
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
				super.validateServiceIntent(intent);
			}
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private final int widgetId;

	public AppHost(int layout) throws Exception {
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		widgetId = widgets.createWidget(MoroWidgetProvider.class, layout);
		startServices();
	}

	/** Resolves each service intent that the app sent through the manifest and hands it to the service. */
	public void startServices() throws Exception {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, service);
			}
			service.withIntent(intent).startCommand(0, 0);
		}
	}

	public View widget() {
		return widgets.getViewFor(widgetId);
	}

	/** Taps a view of the widget and lets Android start what its PendingIntent names. */
	public void tap(int viewId) throws Exception {
		widget().findViewById(viewId).performClick();
		startServices();
	}

	public void destroy() {
		for (ServiceController<? extends Service> service : services.values()) {
			service.destroy();
		}
	}

	/** Lets the main thread and the clock run until the condition holds, five seconds at most. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
