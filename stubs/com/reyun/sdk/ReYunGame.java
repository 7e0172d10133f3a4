/* Stand-in for the attribution SDK (outside code): each call logs one line under tag "ReYun". */
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Every method only writes one debug line, the call's name and its arguments joined by spaces, and
 * sends nothing, whereas the real attribution SDK reports these events to its servers.
 */
public class ReYunGame {

	public static final String TAG = "ReYun";

	public enum Gender { F }

	public enum QuestStatus { a }

	static void log(String call, Object... args) {
		StringBuilder line = new StringBuilder(call);
		for (Object arg : args) {
			line.append(' ').append(arg);
		}
		Log.d(TAG, line.toString());
	}

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		log("ReYunGame.initWithKeyAndChannelId", context, appKey, channelId);
	}

	public static void setLoginWithAccountID(String accountId, int level, String serverId, String roleName,
			Gender gender, String age) {
		log("ReYunGame.setLoginWithAccountID", accountId, level, serverId, roleName, gender, age);
	}

	public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, String age,
			String serverId, String roleName) {
		log("ReYunGame.setRegisterWithAccountID", accountId, accountType, gender, age, serverId, roleName);
	}

	public static void setPaymentStart(String accountId, String transactionId, String paymentType,
			float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
		log("ReYunGame.setPaymentStart", accountId, transactionId, paymentType, currencyAmount, virtualCoinAmount,
				iapName, iapAmount);
	}

	public static void setPayment(String accountId, String transactionId, String paymentType, float currencyAmount,
			float virtualCoinAmount, String iapName, int iapAmount, int level) {
		log("ReYunGame.setPayment", accountId, transactionId, paymentType, currencyAmount, virtualCoinAmount,
				iapName, iapAmount, level);
	}

	public static void setEvent(String eventName, Map<String, String> extra) {
		log("ReYunGame.setEvent", eventName, extra);
	}

	public static void setQuest(String questId, QuestStatus status, String questType) {
		log("ReYunGame.setQuest", questId, status, questType);
	}

	public static void setEconomy(String itemName, int itemAmount, float itemTotalPrice) {
		log("ReYunGame.setEconomy", itemName, itemAmount, itemTotalPrice);
	}

	public static void exitSdk() {
		log("ReYunGame.exitSdk");
	}

	public static void startHeartBeat(Context context) {
		log("ReYunGame.startHeartBeat", context);
	}
}
