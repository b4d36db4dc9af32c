/*
 * String helpers for joining parts, dropping spaces and reading a stream fully as UTF-8.
 */
package com.zalralor.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Strings {

	/**
	 * Each part is appended via String.valueOf, so a null part adds "null".
	 */
	public static String build(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	public static String removeSpaces(String s) {
		return s.replace(" ", "");
	}

	/** Reads the whole stream as UTF-8 and closes it. */
	public static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read gives -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
