/*
 * Stand-in for the sign-in SDK's user (outside code, not to be had here): id, sign-in token, and
 * whether it is still a guest.
 */
package com.rgame.entity;

public class User {

	private final String mUid;
	private final String mToken;
	private boolean mGuest = true;

	public User(String uid, String token) {
		mUid = uid;
		mToken = token;
	}

	public String getUid() {
		return mUid;
	}

	public String getToken() {
		return mToken;
	}

	public boolean isGuest() {
		return mGuest;
	}

	/** The guest becomes a registered user. */
	public void upgrade() {
		mGuest = false;
	}
}
