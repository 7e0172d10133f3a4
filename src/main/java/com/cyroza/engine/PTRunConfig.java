package com.cyroza.engine;

import android.content.Context;

import com.cyroza.engine.track.TrackerConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's run settings, read from the settings file shipped with the app (see PTPlatform).
 */
public class PTRunConfig {

	private final Context context;
	private final boolean debug;
	private String appId;
	private final String appKey;
	private final String channelId;
	private final String hostAddress;
	private final int screenOrientation;
	private final Map<String, String> extraAttributeMap = new HashMap<String, String>();
	private final List<TrackerConfig> trackerList = new ArrayList<TrackerConfig>();

	PTRunConfig(Context context, JSONObject settings) throws JSONException {
		this.context = context;
		debug = settings.getBoolean("debug");
		appId = settings.getString("app_id");
		appKey = settings.getString("app_key");
		channelId = settings.getString("channel_id");
		hostAddress = settings.getString("host_address");
		screenOrientation = context.getResources().getConfiguration().orientation;
		JSONArray trackers = settings.getJSONArray("trackers");
		for (int i = 0; i < trackers.length(); i++) {
			JSONObject tracker = trackers.getJSONObject(i);
			JSONObject params = tracker.getJSONObject("params");
			Map<String, String> paramMap = new HashMap<String, String>();
			for (Iterator<String> keys = params.keys(); keys.hasNext();) {
				String key = keys.next();
				paramMap.put(key, params.getString(key));
			}
			trackerList.add(new TrackerConfig(tracker.getString("name"), paramMap));
		}
	}

	public Context getContext() {
		return context;
	}

	public boolean isDebug() {
		return debug;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getChannelId() {
		return channelId;
	}

	/** The statistics server's address, e.g. http://127.0.0.1:18931/stat. */
	public String getHostAddress() {
		return hostAddress;
	}

	/** The orientation (Configuration.ORIENTATION_*) of the context when the SDK starts. */
	public int getScreenOrientation() {
		return screenOrientation;
	}

	/** The settings name no extra attributes, so this map is empty. */
	public Map<String, String> getExtraAttributeMap() {
		return extraAttributeMap;
	}

	/** The settings name no locale: null, so the context's language applies. */
	public Locale getLocale() {
		return null;
	}

	/** Never null; empty when the settings name no tracker. */
	public List<TrackerConfig> getTrackerList() {
		return trackerList;
	}
}
