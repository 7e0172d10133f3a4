/*
 * Stand-in for the sign-in SDK's user manager (outside code, not to be had here). It lives in the
 * handlers' package so that it can call their protected callbacks. A sign-in makes a new guest user
 * with a fresh token; logout drops the user (or says nobody is logged in); upgrade asks in a dialog
 * and turns the logged-in guest into a registered user, or reports the cancel; with no guest logged
 * in it fails.
 */
package com.rgame.event.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rgame.entity.User;

import java.util.UUID;

public class UserManager {

	/** The token the next sign-in gives (a test's own call); null: a fresh one. */
	public static String nextToken = null;

	private int mLastUid = 1000;
	private User mUser = null;

	public void requestLogin(UserLoginHandler handler) {
		String token = nextToken != null ? nextToken : UUID.randomUUID().toString();
		nextToken = null;
		mUser = new User(String.valueOf(++mLastUid), token);
		handler.onLoginSuccess(mUser);
	}

	public void requestLogout(UserLogoutHandler handler) {
		User user = mUser;
		mUser = null;
		if (user == null) {
			handler.onUserNotLogin();
		} else {
			handler.onLogoutSuccess(user);
		}
	}

	public void requestUpgrade(Activity activity, final UserUpgradeHandler handler) {
		final User user = mUser;
		if (user == null || !user.isGuest()) {
			handler.onUpgradeFailed();
			return;
		}
		new AlertDialog.Builder(activity).setMessage("Upgrade the guest account?")
				.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.upgrade();
						handler.onUpgradeSuccess(user);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.onUserCancel();
					}
				}).show();
	}
}
