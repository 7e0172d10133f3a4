/*
 * Exercises the analytics controller under Robolectric against the local SdkServer. Every test
 * starts with phone-state permission granted and the server's requests cleared, calls
 * PTPlatform.init, then checks what the controller read and which report lines reached the server.
 * Reports arrive some time after the call that causes them, so request() polls the shared list,
 * and delayed main-looper work is advanced by hand.
 */
package com.cyroza.engine.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.cyroza.engine.PTPlatform;
import com.cyroza.manager.AnalyticsManager;
import com.cyroza.service.CyroZaService;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PTControllerTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		SdkServer.start();
		SdkServer.requests.clear();
	}

	/**
	 * init answers through its callback, and the one-element array lets the lambda store the code.
	 * If the callback has not run before init returns, -1 remains, so assertEquals(0, init()) also
	 * checks that the answer came synchronously.
	 */
	private int init() {
		final int[] result = { -1 };
		PTPlatform.init(app, r -> result[0] = r);
		return result[0];
	}

	/** The first request that reached the server on path with all the given parts, waiting up to 5 s. */
	private static String request(String path, String... parts) throws InterruptedException {
		// 50 rounds 100 ms apart give the 5 s limit; the list is read under its own lock because
		// the server may add to it meanwhile.
		for (int i = 0; i < 50; i++) {
			synchronized (SdkServer.requests) {
				// The labelled continue skips to the next line as soon as one part is missing, so
				// a line matches only if it starts with the path plus a space and holds every
				// part.
				next: for (String line : SdkServer.requests) {
					if (!line.startsWith(path + " ")) continue;
					for (String part : parts) if (!line.contains(part)) continue next;
					return line;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + path + " with " + String.join(", ", parts) + " in " + SdkServer.requests);
	}

	@Test
	public void initReadsTheSettingsAndTheKkkwanChannelPicksTheAppId() throws Exception {
		assertEquals(0, init());
		PTController ctr = PTController.getInstance();
		assertEquals("rsdk", ctr.getChannelId());
		assertEquals("5d1a26ebb48fc05767cde3c8abbcad14", ctr.getAppKey());
		assertEquals("100712", ctr.getAppId()); // manifest channel 12

		// Setting the manifest channel to 99 and initialising again picks app id 100568 instead of
		// 100712.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putInt("3KWAN_Platform_ChanleId", 99);
		assertEquals(0, init());
		assertEquals("100568", PTController.getInstance().getAppId());

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// Without READ_PHONE_STATE, init answers 1.
		assertEquals(1, init());
	}

	@Test
	public void openSendsAndRemovesTheReferrerThenTracksOpen() throws Exception {
		app.getSharedPreferences("CyroZaReferrer", 0).edit().putString("Referrer", "utm_source=ad7").commit();
		assertEquals(0, init());
		// The stored referrer is removed as soon as init sends it in the action=2 report.
		assertFalse(app.getSharedPreferences("CyroZaReferrer", 0).contains("Referrer"));
		request("/stat/action", "action=2", "android_referrer=utm_source=ad7", "app_id=100712", "channel_id=rsdk");

		// The OPEN track is due 2000 ms after init: at 1999 ms it has not been sent, and one more
		// millisecond sends it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertFalse(SdkServer.requests.toString().contains("event=OPEN"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		request("/stat/track", "event=OPEN", "udid=");
	}

	@Test
	public void systemInfoMapsHoldTheFieldsAndTheAppIds() {
		init();
		SystemInfo info = PTController.getInstance().getSystemInfo();
		Map<String, String> total = info.getTotalSystemInfo();
		assertEquals("Android", total.get("os_name"));
		assertEquals("1.0.4_7", total.get("app_version"));
		// 32 lower-case hex digits, the shape PTMD5Util.md5 returns.
		assertTrue(total.get("udid").matches("[0-9a-f]{32}"));
		assertEquals("100712", total.get("app_id"));
		assertEquals("", total.get("facebook_aid"));

		Map<String, String> simple = info.getSimpleSystemInfo();
		assertEquals(3, simple.size());
		assertEquals(info.udid, simple.get("udid"));
		assertEquals("100712", simple.get("app_id"));
	}

	@Test
	public void toastShowsTheMessageAndTheDebugWindowShowsWhileTheServiceRuns() {
		init();
		PTController.getInstance().showToast("synced");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("synced", ShadowToast.getTextOfLatestToast());

		ServiceController<CyroZaService> service = Robolectric.buildService(CyroZaService.class).create();
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		// Creating the service adds one TextView window showing the SDK version and app id;
		// destroying the service removes it again.
		assertEquals("SDK 1.0.18\nappId 100712", ((TextView) windows.getViews().get(0)).getText().toString());
		service.destroy();
		assertTrue(windows.getViews().isEmpty());
	}

	@Test
	public void releaseEndsTheController() {
		init();
		PTController.release();
		// After release there is no controller, so getInstance throws.
		assertThrows(RuntimeException.class, PTController::getInstance);
	}

	@Test
	public void userBiAndActivityReportsReachTheServer() throws Exception {
		PTPlatform platform = PTPlatform.getInstance();
		init();
		AnalyticsManager.GameUserInfo user = new AnalyticsManager.GameUserInfo();
		user.gameUserName = "Ann";
		user.gameUserId = "g7";
		user.serverId = "s2";
		platform.getAnalyticsManager().analyticsUser(0, user);
		user.firstexperienceStep = "3";
		platform.getAnalyticsManager().analyticsBI(11, user);
		// Resume and stop produce actions 3 and 4; the request checks below match in any order.
		platform.onActivityResume();
		platform.onActivityStop();
		request("/stat/user", "type=0", "gameUserName=Ann", "gameUserId=g7", "serverId=s2", "app_id=100712");
		request("/stat/bi", "type=11", "firstexperienceStep=3", "gameUserId=g7");
		request("/stat/action", "action=3");
		request("/stat/action", "action=4");
	}
}
