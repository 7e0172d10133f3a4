package com.cyroza.manager;

import com.ptcommon.utils.PTNotProguard;
import com.cyroza.engine.controller.PTController;
import com.cyroza.network.NetworkUtil;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Reports the game's user (login) and its BI events (11 tutorial step, 12 heartbeat) to the
 * statistics server.
 */
public class AnalyticsManager {

	/**
	 * Each public field that is set is sent under its field name.
	 */
	public static class GameUserInfo implements PTNotProguard {
		public String gameUserName;
		public String gameUserId;
		public String serverId;
		public String userId;
		public String registTime;
		public String channelId;
		public String firstexperienceStep;
	}

	public void analyticsUser(int type, GameUserInfo info) {
		send("/user", type, info);
	}

	public void analyticsBI(int type, GameUserInfo info) {
		send("/bi", type, info);
	}

	/**
	 * Sends the type and the info's fields with the simple system info.
	 */
	private void send(String path, int type, GameUserInfo info) {
		PTController controller = PTController.getInstance();
		Map<String, String> params = controller.getSystemInfo().getSimpleSystemInfo();
		params.put("type", String.valueOf(type));
		for (Field field : GameUserInfo.class.getFields()) {
			try {
				params.put(field.getName(), (String) field.get(info));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		controller.getClient().post(NetworkUtil.getHostAddress() + path, params);
	}
}
