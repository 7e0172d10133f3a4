package com.cyroza.engine.track;

import java.util.Map;

/**
 * One tracker of the settings: its name and its params (e.g. kkkwan maps
 * platform_channel_id_&lt;n&gt; to an app id).
 */
public class TrackerConfig {

	private final String name;
	private final Map<String, String> paramMap;

	public TrackerConfig(String name, Map<String, String> paramMap) {
		this.name = name;
		this.paramMap = paramMap;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}
}
