/*
 * Stand-in for the sign-in SDK's entry point (outside code, not to be had here). It hands out the
 * user manager (guest sign-in, logout, upgrade) and the toolbar, which only keeps whether it shows.
 */
package com.rgame.engine;

import com.rgame.event.handler.UserManager;

public class RgamePlatform {

	private static RgamePlatform sInstance = null;

	private final UserManager mUserManager = new UserManager();
	private final ToolbarManager mToolbarManager = new ToolbarManager();

	public static synchronized RgamePlatform getInstance() {
		if (sInstance == null) {
			sInstance = new RgamePlatform();
		}
		return sInstance;
	}

	public UserManager getUserManager() {
		return mUserManager;
	}

	public ToolbarManager getToolbarManager() {
		return mToolbarManager;
	}

	public static class ToolbarManager {

		private boolean mShown = false;

		public void show() {
			mShown = true;
		}

		public void hide() {
			mShown = false;
		}

		public boolean isShown() {
			return mShown;
		}
	}
}
