/*
 * Reports app activation, registration and payment to GDTTracker, and two switches read from
 * gdttrackerapplication choose which calls are made. Only the two-argument logEvent does anything;
 * the other interface methods are empty and the id and version getters return constants.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import com.qq.e.track.GDTTracker;

import java.util.Hashtable;

public class AnalyticsGdttracker implements InterfaceAnalytics {

	// ===========================================================
	// Constants
	// ===========================================================
	public static final String LOG_TAG = "GDTTRACKER";
	private static final String PLUGINID = "700011";
	private static final String VERSION = "1.0";
	// ===========================================================
	// Fields
	// ===========================================================
	/**
	 * Build context.
	 */
	private static Context mContext = null;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================
	public AnalyticsGdttracker(Context inContext) {
		// mContext is static, so each construction replaces the context used by every instance.
		mContext = inContext;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	@Override
	public String getPluginId() {
		return PLUGINID;
	}

	@Override
	public String getPluginVersion() {
		return VERSION;
	}

	@Override
	public String getSDKVersion() {
		return VERSION;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void setDebugMode(boolean debug) {
	}

	@Override
	public void startSession() {
	}

	@Override
	public void setSessionContinueMillis(int millis) {
	}

	@Override
	public void stopSession() {
	}

	@Override
	public void logEvent(String eventId, Hashtable<String, String> paramMap) {
		Log.d(LOG_TAG, "logEvent(String, Hashtable) invoked!");
		Log.d(LOG_TAG, "eventId = " + eventId);
		Log.d(LOG_TAG, "events = " + paramMap);
		// eventId must be non-null. For completed_registration exactly one call is made: with the
		// activate switch set to "open" a MOBILEAPP_REGISTER event is logged, otherwise the app is
		// activated. The switch value must be non-null because equals is called on it.
		if (eventId.equals("completed_registration")) {
			// 注册
			if (gdttrackerapplication.getActivateSwitch().equals("open")) {
				// 需要激活
			} else {
				Log.d(LOG_TAG, "--2-->");
				GDTTracker.activateApp(mContext);
			}

			if (gdttrackerapplication.getActivateSwitch().equals("open")) {
				GDTTracker.logEvent(mContext, "MOBILEAPP_REGISTER");
			}
		} else if (eventId.equals("completed_pay")) {
			if (gdttrackerapplication.getPayStaticSwitch().equals("open")) {
				// 支付
				Log.d(LOG_TAG, "pay analytic start---->");
				// The cost event is logged here without a value and then again below with the
				// amount in cents.
				GDTTracker.logEvent(mContext, "MOBILEAPP_COST");

				// "price" must be present and numeric, or this throws. For example, "12.99"
				// yields 1299 cents.
				String price = paramMap.get("price");
				// Math.round yields a long that is narrowed to int, so amounts above about
				// 21,474,836.47 wrap around. The price lookup also needs a non-null paramMap.
				int value = (int) Math.round(Double.parseDouble(price) * 100);
				Log.d(LOG_TAG, "value--->" + value);

				Log.d(LOG_TAG, "pay logEvent analytic start---->");
				GDTTracker.logEvent(mContext, "MOBILEAPP_COST", value);
			}
		}
	}

	@Override
	public void logEvent(String eventId) {
	}

	@Override
	public void logTimedEventBegin(String eventId) {
	}

	@Override
	public void logTimedEventEnd(String eventId) {
	}

	@Override
	public void setCaptureUncaughtException(boolean enabled) {
	}

	@Override
	public void logError(String errorId, String message) {
	}
}
