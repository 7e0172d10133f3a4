/*
 * Each newClient call builds a fresh PTNetworkClient; nothing is cached.
 */
package com.ptcommon.network;

public final class PTNetworkClientFactory {

	public static PTNetworkClient newClient() {
		return new PTNetworkClient();
	}
}
