/*
 * Stand-in for the sign-in SDK's account upgrade callback (outside code, not to be had here).
 */
package com.rgame.event.handler;

import com.rgame.entity.User;

public abstract class UserUpgradeHandler {

	protected abstract void onUpgradeSuccess(User curUser);

	protected abstract void onUpgradeFailed();

	protected abstract void onUserCancel();
}
