/*
 * Robolectric tests of NotificationReceiver on a launched Wolo activity. addNotification is
 * expected to schedule an alarm through AlarmManager and store the serialized NotifiVO under its
 * id in the "notifiVO" preferences. fire() sends the matching alarm's PendingIntent and idles,
 * then reads notification id 1 to see what was shown. removeNotification is expected to undo both
 * the alarm and the stored entry.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

	private Wolo wolo;
	/**
	 * A shadow of the activity's AlarmManager, through which tests read what was scheduled.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void launchWolo() {
		wolo = Robolectric.buildActivity(Wolo.class).setup().get();
		alarms = shadowOf((AlarmManager) wolo.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Times are epoch milliseconds. The end time bounds how long the notification keeps showing,
	 * and -1 is the one-shot test's end time.
	 */
	private static NotifiVO vo(String id, long first, long interval, long end) {
		NotifiVO vo = new NotifiVO();
		vo.setId(id);
		vo.setTitle("Energy full");
		vo.setMsg("Come back and play");
		vo.setNotificationTime(first);
		vo.setIntervalTime(interval);
		vo.setEndTime(end);
		return vo;
	}

	private String stored(String id) {
		// Null when nothing is stored under the id, which is how the tests check an entry was
		// dropped.
		return wolo.getSharedPreferences("notifiVO", Context.MODE_PRIVATE).getString(id, null);
	}

	private Notification fire(String id) throws Exception {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Alarms are matched on the "id" extra of the intent saved in each PendingIntent.
			// send() fires the alarm at once, whatever its trigger time.
			if (id.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"))) {
				alarm.operation.send();
			}
		}
		// Idling lets the broadcast reach the receiver on the main looper before the notification
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Every notification is read under id 1, whatever the NotifiVO id, so the tests expect the
		// receiver to post under that id; null means none was posted.
		return shadowOf((NotificationManager) wolo.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	@Test
	public void woloLaunchesAsTheEngineContext() {
		assertSame(wolo, Cocos2dxActivity.getContext());
	}

	@Test
	public void repeatingNotificationIsScheduledFromItsFirstTimeAndStored() {
		long first = System.currentTimeMillis() + 60000;
		// The alarm starts a minute ahead, repeats daily, and ends a week after the first time.
		NotificationReceiver.addNotification(wolo, vo("daily", first, AlarmManager.INTERVAL_DAY, first + 7 * AlarmManager.INTERVAL_DAY));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(first, alarm.getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals("daily", ((NotifiVO) SerializeObjUtils.unSerializeString(stored("daily"))).getId());
	}

	@Test
	public void oneShotNotificationIsScheduledAtItsTimeAndShows() throws Exception {
		long first = System.currentTimeMillis() + 60000;
		// With an end time of -1 the 5000 ms interval is expected to be dropped, so the alarm
		// fires once, with interval 0.
		NotificationReceiver.addNotification(wolo, vo("once", first, 5000, -1));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(first, alarm.getTriggerAtMs());
		assertEquals(0, alarm.getIntervalMs());
		assertTrue(fire("once") != null);
	}

	@Test
	public void firedAlarmShowsIconTitleAndTextThatOpenWoloUntilTheEndTime() throws Exception {
		long now = System.currentTimeMillis();
		// The end time is already a second past, so firing is expected to show nothing, forget the
		// stored entry and leave no alarm.
		NotificationReceiver.addNotification(wolo, vo("over", now - 5000, 1000, now - 1000));
		assertNull(fire("over"));
		assertNull(stored("over"));
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		NotificationReceiver.addNotification(wolo, vo("live", now, 1000, now + 3600000));
		Notification shown = fire("live");
		assertEquals("Energy full", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back and play", shown.extras.getString(Notification.EXTRA_TEXT));
		// The small icon's resource id must resolve to a drawable of the app.
		assertNotNull(wolo.getDrawable(shown.getSmallIcon().getResId()));
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(Wolo.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void removeNotificationCancelsAndForgets() {
		// A Long.MAX_VALUE end time is never reached, so the entry stays until removeNotification
		// is called.
		NotifiVO vo = vo("gone", System.currentTimeMillis() + 60000, AlarmManager.INTERVAL_HOUR, Long.MAX_VALUE);
		NotificationReceiver.addNotification(wolo, vo);
		NotificationReceiver.removeNotification(wolo, vo);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertNull(stored("gone"));
	}
}
