/* Stand-in for the attribution SDK's tracker (outside code): each call logs one line under tag "ReYun". */
package com.reyun.sdk;

import android.content.Context;

/**
 * Each call only logs its name and arguments through ReYunGame and, unlike the real tracker,
 * reports nothing to a server.
 */
public class ReYunTrack {

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		ReYunGame.log("ReYunTrack.initWithKeyAndChannelId", context, appKey, channelId);
	}

	public static void setLoginSuccessBusiness(String accountId) {
		ReYunGame.log("ReYunTrack.setLoginSuccessBusiness", accountId);
	}

	public static void setRegisterWithAccountID(String accountId) {
		ReYunGame.log("ReYunTrack.setRegisterWithAccountID", accountId);
	}

	public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
		ReYunGame.log("ReYunTrack.setPaymentStart", transactionId, paymentType, currencyType, currencyAmount);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
		ReYunGame.log("ReYunTrack.setPayment", transactionId, paymentType, currencyType, currencyAmount);
	}

	public static void setEvent(String eventName) {
		ReYunGame.log("ReYunTrack.setEvent", eventName);
	}

	public static void exitSdk() {
		ReYunGame.log("ReYunTrack.exitSdk");
	}
}
