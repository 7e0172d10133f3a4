/*
 * Stand-in for the ad tracker SDK (an ad service, outside code, not to be had here). Each call
 * only logs its name and arguments under the tag "GDTTracker", so a run can read what was tracked.
 */
package com.qq.e.track;

import android.content.Context;
import android.util.Log;

public class GDTTracker {

	private static final String TAG = "GDTTracker";

	public static void activateApp(Context context) {
		Log.d(TAG, "activateApp");
	}

	public static void logEvent(Context context, String event) {
		Log.d(TAG, "logEvent " + event);
	}

	public static void logEvent(Context context, String event, int value) {
		Log.d(TAG, "logEvent " + event + " " + value);
	}
}
