/*
 * Downloads and decodes an image on the calling thread through one shared instance.
 */
package com.zalralor.dataaccess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class ImageAccess {
	public static final String TAG = ImageAccess.class.getName();
	private static final ImageAccess instance = new ImageAccess();

	public static ImageAccess get() {
		return instance;
	}

	/** Downloads and decodes the image, null on failure. */
	public Bitmap getImage(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream gives null when the bytes are not an image, so null also means
				// undecodable data.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closed even when decoding throws.
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, url, e);
			return null;
		}
	}
}
