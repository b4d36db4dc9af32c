/*
 * Writes a serialised object to a named file in the app's files folder and reports success as a
 * boolean.
 */
package com.zalralor.helpers;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/** The disk cache: serialised objects in the app's files folder. */
public class FileSystemAccessor {
	public static final String TAG = FileSystemAccessor.class.getName();
	private static final FileSystemAccessor instance = new FileSystemAccessor();

	public static FileSystemAccessor get() {
		return instance;
	}

	public boolean putObjectToFile(String name, Object object) {
		try {
			// An existing file of that name is overwritten.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(App.get().getFilesDir(), name)));
			try {
				// A non-serialisable object throws NotSerializableException, which is an
				// IOException, so it also ends in false.
				out.writeObject(object);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, Strings.build("Could not write ", name), e);
			return false;
		}
	}
}
