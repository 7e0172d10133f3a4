/*
 * Schedules, shows and cancels local notifications through AlarmManager. addNotification sets an
 * alarm whose broadcast carries the entry's id, then saves the whole NotifiVO, serialized, in the
 * notifiVO preferences under that id. When the alarm fires, onReceive reads the id and
 * notification loads the stored entry. It then either posts a notification or, once past the end
 * time, cancels the alarm and deletes the entry. removeNotification rebuilds the same
 * PendingIntent so that its cancel matches the one that was scheduled.
 */
package com.peltetro.wol;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NotificationReceiver extends BroadcastReceiver {
	// 添加推送通知
	public static String PushAction = "com.peltetro.wol.PushAction";

	public static void addNotification(Context context, NotifiVO notifiVO) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = getAlarmPendingIntent(context, notifiVO);
		// An end time of -1 selects a one-shot alarm at the first notification time. Any other value
		// repeats from the first notification time at every interval.
		if (notifiVO.getEndTime() != -1) {
			am.setRepeating(AlarmManager.RTC, notifiVO.getNotificationTime(), notifiVO.getIntervalTime(), alarmIntent);
		} else {
			am.set(AlarmManager.RTC, notifiVO.getNotificationTime(), alarmIntent);
		}
		// Saved after scheduling so the receiver can find the title, message and end time by id
		// when the alarm fires.
		storeNotificationVo(context, notifiVO);
	}

	private static PendingIntent getAlarmPendingIntent(Context context, final NotifiVO notifiVO) {
		Intent intent = new Intent(context, NotificationReceiver.class);
		intent.setAction(NotificationReceiver.PushAction);
		// The data URI embeds the id, so intents for different ids are not equal and each id gets
		// its own PendingIntent even though the request code is always 100; FLAG_CANCEL_CURRENT
		// replaces any earlier one for the same id.
		intent.setData(Uri.parse("content://calendar/calendar_alerts/" + notifiVO.getId()));
		intent.putExtra("id", notifiVO.getId());
		return PendingIntent.getBroadcast(Cocos2dxActivity.getContext(), 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private static NotifiVO getStoredNotificationVoById(Context context, String id) {
		NotifiVO notifiVO = null;
		SharedPreferences preferences = context.getSharedPreferences("notifiVO", Context.MODE_APPEND);
		// An id with no stored entry yields the default string and leaves the result null, so the
		// caller does nothing.
		String str = preferences.getString(id, "defaultValue");
		if (str != "defaultValue") {
			notifiVO = (NotifiVO) SerializeObjUtils.unSerializeString(str);
		}
		return notifiVO;
	}

	public static void removeNotification(Context context, final NotifiVO notifiVO) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = getAlarmPendingIntent(context, notifiVO);
		// Cancelling before deleting the entry stops a repeating alarm from firing again; commit
		// writes the removal synchronously.
		am.cancel(alarmIntent);
		SharedPreferences preferences = context.getSharedPreferences("notifiVO", Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(notifiVO.getId());
		editor.commit();
	}

	private static void storeNotificationVo(Context context, NotifiVO notifiVO) {
		SharedPreferences preferences = context.getSharedPreferences("notifiVO", Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		String str = SerializeObjUtils.getSerializeString(notifiVO);
		editor.putString(notifiVO.getId(), str);
		editor.commit();
	}

	/**
	 * Shows the notification while the current time is at or before the end time, or always for a
	 * one-shot entry (end time -1). Once the end time has passed, the alarm and its stored entry are
	 * dropped.
	 */
	public void notification(Context context, String id) {
		if (id == null) {
			return;
		}
		NotifiVO notifiVO = getStoredNotificationVoById(context, id);
		if (notifiVO == null) {
			return;
		}
		long curTime = System.currentTimeMillis();
		Log.d("notification", String.valueOf(curTime));
		Log.d("notification", String.valueOf(notifiVO.getEndTime()));
		// Example: with an end time of 1000, a current time of 900 shows the notification, while a
		// current time of 1100 removes the entry instead.
		if (notifiVO.getEndTime() == -1 || curTime <= notifiVO.getEndTime()) {
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			final String content = notifiVO.getMsg();
			Intent notificationIntent = new Intent(context, Wolo.class);
			// Tapping the notification opens Wolo. The fixed notification id 1 means each new
			// notification replaces the one already shown.
			builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(notifiVO.getTitle()).setContentText(content)
					.setTicker(content).setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, 0));

			// 把Notification传递给 NotificationManager
			mNotificationManager.notify(1, builder.build());
		} else {
			removeNotification(context, notifiVO);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only broadcasts with PushAction are handled; any exception while loading or showing is
		// printed and swallowed, so the receiver returns normally.
		if (intent.getAction().equals(PushAction)) {
			try {
				String id = intent.getStringExtra("id");
				notification(context, id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
