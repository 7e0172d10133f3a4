package com.cyroza.engine.pingback;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.manager.Manager;
import com.cyroza.network.NetworkUtil;

import java.util.Map;

/**
 * Sends the app's actions (2 open, and the activity's resume and stop) to the statistics server.
 */
public class StatisticManager implements Manager {

	private String actionUrl;

	@Override
	public void init(PTRunConfig config) {
		actionUrl = NetworkUtil.getHostAddress() + "/action";
	}

	@Override
	public void release() {
		actionUrl = null;
	}

	/**
	 * Sends the action with the app's ids and the total system info, and the extra map when it is
	 * not null.
	 */
	public void sendActionInfo(int action, Map<String, String> extra) {
		PTController controller = PTController.getInstance();
		Map<String, String> params = controller.getSystemInfo().getTotalSystemInfo();
		params.put("action", String.valueOf(action));
		params.put("channel_id", controller.getChannelId());
		if (extra != null) {
			params.putAll(extra);
		}
		controller.getClient().post(actionUrl, params);
	}
}
