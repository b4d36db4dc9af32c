package com.zalralor.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.ImageView;

import com.zalralor.dataaccess.ImageAccess;

public class ViewBuilder {

	/** A screen without a title bar. */
	public static void setWindowFlags(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Loads the image off the main thread and shows it in the view. */
	public static void backgroundImage(final String url, final ImageView view) {
		new Thread() {
			public void run() {
				final Bitmap bitmap = ImageAccess.get().getImage(url);
				view.post(new Runnable() {
					public void run() {
						view.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}
}
