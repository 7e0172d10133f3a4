/*
 * Stand-in for the sign-in SDK's logout callback (outside code, not to be had here).
 */
package com.rgame.event.handler;

import com.rgame.entity.User;

public abstract class UserLogoutHandler {

	protected abstract void onLogoutSuccess(User curUser);

	protected abstract void onUserNotLogin();
}
