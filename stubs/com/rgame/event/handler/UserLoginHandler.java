/*
 * Stand-in for the sign-in SDK's login callback (outside code, not to be had here).
 */
package com.rgame.event.handler;

import com.rgame.entity.User;

public abstract class UserLoginHandler {

	protected abstract void onLoginSuccess(User curUser);
}
