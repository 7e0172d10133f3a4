package com.cyroza.engine;

import android.content.Context;

import com.ptcommon.utils.PTDebug;
import com.cyroza.engine.controller.PTController;
import com.cyroza.manager.AnalyticsManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The SDK's entry point for the app.
 */
public class PTPlatform {

	/** The SDK's settings, shipped in the app's assets. */
	private static final String SETTINGS_FILE = "cyroza_settings.json";

	// Statistic actions of the activity (2, open, is PTController's).
	private static final int ACTION_RESUME = 3;
	private static final int ACTION_STOP = 4;

	private static final PTPlatform instance = new PTPlatform();

	private final AnalyticsManager analyticsManager = new AnalyticsManager();

	private boolean initialized;

	public interface PlatformInitCompleteCallback {
		/** 0 when the SDK started, 1 when it failed. */
		void onPlatformInitComplete(int initResult);
	}

	/**
	 * Reads the settings, starts PTController with them and answers the result to the callback
	 * before returning.
	 */
	public static void init(Context context, PlatformInitCompleteCallback callback) {
		int result = 0;
		try {
			InputStream in = context.getAssets().open(SETTINGS_FILE);
			String settings = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			PTController.init(new PTRunConfig(context, new JSONObject(settings)));
		} catch (Exception e) {
			PTDebug.log_warning(e);
			result = 1;
		}
		instance.initialized = result == 0;
		callback.onPlatformInitComplete(result);
	}

	/** The one PTPlatform; it exists before init. */
	public static PTPlatform getInstance() {
		return instance;
	}

	/** Sends the resume action; nothing while the SDK has not started (e.g. permission pending). */
	public void onActivityResume() {
		if (initialized) {
			PTController.getInstance().getStatisticManager().sendActionInfo(ACTION_RESUME, null);
		}
	}

	/** Sends the stop action; nothing while the SDK has not started. */
	public void onActivityStop() {
		if (initialized) {
			PTController.getInstance().getStatisticManager().sendActionInfo(ACTION_STOP, null);
		}
	}

	/** Its reports need a started SDK: PTController.getInstance() throws before init. */
	public AnalyticsManager getAnalyticsManager() {
		return analyticsManager;
	}
}
