package com.cyroza.network;

import com.cyroza.engine.PTRunConfig;

/**
 * Keeps the statistics server's address from the settings for the managers.
 */
public final class NetworkUtil {

	private static String hostAddress;

	public static void setHostAddress(PTRunConfig config) {
		hostAddress = config.getHostAddress();
	}

	public static String getHostAddress() {
		return hostAddress;
	}
}
