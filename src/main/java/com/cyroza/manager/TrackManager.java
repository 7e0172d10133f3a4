package com.cyroza.manager;

import com.cyroza.engine.manager.Manager;

/**
 * Tracks the app's named events (e.g. OPEN) on the statistics server.
 */
public interface TrackManager extends Manager {

	class TrackEvent {

		public final String name;

		public TrackEvent(String name) {
			this.name = name;
		}
	}

	void trackEvent(TrackEvent event);
}
