/*
 * Writes warnings to the Android log, under the PTDebug tag unless the caller passes its own.
 */
package com.ptcommon.utils;

import android.util.Log;

/**
 * Warning log of the SDK.
 */
public final class PTDebug {

	private static final String TAG = "PTDebug";

	public static void log_warning(String msg) {
		Log.w(TAG, msg);
	}

	public static void log_warning(Exception e) {
		Log.w(TAG, e);
	}

	public static void log_warning(String tag, String msg) {
		Log.w(tag, msg);
	}
}
