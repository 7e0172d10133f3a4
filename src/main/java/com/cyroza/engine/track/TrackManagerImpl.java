/*
 * Posts named events to the statistics server's track path, together with the simple system info
 * that PTController supplies. init must run before trackEvent, because trackUrl is built there
 * from NetworkUtil's host address, and release sets it back to null.
 */
package com.cyroza.engine.track;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.controller.PTController;
import com.cyroza.manager.TrackManager;
import com.cyroza.network.NetworkUtil;

import java.util.Map;

public class TrackManagerImpl implements TrackManager {

	private String trackUrl;

	@Override
	public void init(PTRunConfig config) {
		trackUrl = NetworkUtil.getHostAddress() + "/track";
	}

	@Override
	public void release() {
		trackUrl = null;
	}

	/**
	 * Sends the event's name with the simple system info.
	 */
	@Override
	public void trackEvent(TrackEvent event) {
		PTController controller = PTController.getInstance();
		Map<String, String> params = controller.getSystemInfo().getSimpleSystemInfo();
		params.put("event", event.name);
		controller.getClient().post(trackUrl, params);
	}
}
