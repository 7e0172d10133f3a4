/*
 * Robolectric tests that start SdkServer, launch the Wolo activity and drive its SDKDelegate.
 * Every SDK answer goes to a callback that appends to the lua queue, and answer() pops it. Login,
 * logout, bind and upgrade results are checked against that queue, against what SdkServer
 * recorded, against dialog clicks and toasts, and against ShadowLog lines. Each test gets a fresh
 * server start and a fresh activity from startWolo.
 */
package com.peltetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.peltetra.framework.IActivityCallback;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserRgame;
import com.peltetro.wol.Wolo;
import com.rgame.engine.RgamePlatform;
import com.rgame.engine.controller.Constants;
import com.rgame.event.handler.UserManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SDKDelegateTest {

	/**
	 * The controller is kept, not just the activity, so a test can drive lifecycle steps such as
	 * pause, resume and newIntent.
	 */
	private ActivityController<Wolo> wolo;
	/**
	 * Read from Wolo's static field after setup, so it is whatever instance the activity's
	 * creation left there.
	 */
	private SDKDelegate sdk;
	/**
	 * Each string the delegate hands to a lua::add callback lands here in arrival order, and
	 * answer() takes from the front, so the list works as a FIFO queue.
	 */
	private final List<String> lua = new ArrayList<String>();

	@Before
	public void startWolo() throws Exception {
		// Started ahead of the activity so each login's verify request is recorded in
		// SdkServer.requests, which the login test reads back.
		SdkServer.start();
		wolo = Robolectric.buildActivity(Wolo.class).setup();
		sdk = Wolo.sdkDelegate;
	}

	private static void idle() {
		// Runs the tasks queued on the main looper. Under Robolectric these wait until idled, so
		// callbacks posted there stay pending without this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next string that reached Lua, waiting up to 5 s. */
	private String answer() throws InterruptedException {
		// Up to 100 rounds of 50 ms gives the 5 s limit. Each round first idles the main looper so
		// posted callbacks can run, then sleeps so work on other threads can finish.
		for (int i = 0; i < 100 && lua.isEmpty(); i++) {
			idle();
			Thread.sleep(50);
		}
		// Null means nothing arrived within the limit; otherwise the oldest answer is removed, so
		// later calls see the next one.
		return lua.isEmpty() ? null : lua.remove(0);
	}

	private String login() throws InterruptedException {
		sdk.doSdkLogin(lua::add, 0, 0);
		return answer();
	}

	private static void click(int button) {
		// Clicks the most recently shown dialog, then idles so anything the click posted to the
		// main looper runs before the test reads answers.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// An exact match on the whole message, not a substring, so a test's text must equal
			// the logged line.
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void initLoadsTheListedPluginsAndReportsSuccess() {
		assertTrue(sdk.isDelegateInited);
		assertTrue(logged("MainActivity", "RSDK Init Success."));
		assertTrue(logged("RSDKPlatform", "plugin UserRgame loaded"));
		assertTrue(logged("RSDKPlatform", "plugin IAPOnlineWxzfbmerge loaded"));
		assertTrue(logged("RSDKPlatform", "plugin AnalyticsCyroza loaded"));
		assertTrue(logged("RSDKPlatform", "plugin AnalyticsGdttracker loaded"));
	}

	@Test
	public void loginAnswersTheVerifiedUserOrError() throws Exception {
		// The answer is split on '|', escaped because split takes a regex. Field 0 is the pid,
		// matched against the verify request below. Field 2 must be 36 hex digits and hyphens, the
		// shape of UUID.toString(), which UserManager uses when nextToken is null.
		String[] user = login().split("\\|");
		assertEquals("0", user[1]);
		assertTrue(user[2].matches("[0-9a-f-]{36}"));
		// The newest recorded request is taken as this login's verification.
		String verify = SdkServer.requests.get(SdkServer.requests.size() - 1);
		assertTrue(verify.startsWith("/login/verify") && verify.contains("pid=" + user[0]));

		// UserManager uses nextToken for one sign-in and then resets it to null, so only this
		// login gets the empty token, and it is expected to answer "error".
		UserManager.nextToken = "";
		assertEquals("error", login());
	}

	@Test
	public void logoutAndSwitchAnswerLogoutSuccessUnlessNobodyIsLoggedIn() throws Exception {
		login();
		sdk.doSdkLogout(lua::add);
		assertEquals("logoutSuccess", answer());
		// A second logout finds nobody signed in, so UserManager calls onUserNotLogin. The test
		// expects only a UserRgame log line and no answer in the queue.
		sdk.doSdkLogout(lua::add);
		assertTrue(logged("UserRgame", "actionResult( 16, ) invoked!"));
		assertTrue(lua.isEmpty());

		// A fresh login first, since the logout above left nobody signed in, and switching is
		// expected to answer like a logout.
		login();
		sdk.doSdkSwitchAccount(lua::add);
		assertEquals("logoutSuccess", answer());
	}

	@Test
	public void bindAndUpgradeAnswerSuccessFailOrCanceled() throws Exception {
		login();
		sdk.doSdkBindAccount(lua::add, "", "", "", "");
		// The new user is a guest, so UserManager.requestUpgrade shows its dialog, and the
		// positive button upgrades the user and reports success.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("bind success", answer());
		assertEquals("bind success", ShadowToast.getTextOfLatestToast());
		// The user is no longer a guest after the upgrade, so UserManager fails at once with no
		// dialog. Both the user centre and the upgrade call are expected to answer "bind fail".
		sdk.showUserCenter(lua::add);
		assertEquals("bind fail", answer());
		sdk.doSdkUserUpgrade(lua::add);
		assertEquals("bind fail", answer());

		// Signing in again makes a new guest, so a dialog shows once more and its negative button
		// gives "canceled".
		login();
		sdk.showUserCenter(lua::add);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("canceled", answer());
	}

	@Test
	public void gameExitAndRealgameExitAnswerSuccess() {
		// No idle or wait is used, so both answers are expected to arrive synchronously, before
		// the list is read.
		sdk.gameExit(lua::add);
		sdk.realgameExit(lua::add);
		assertEquals(Arrays.asList("success", "success"), lua);
	}

	@Test
	public void lifecycleReachesRegisteredActivityCallbacks() {
		final List<String> calls = new ArrayList<String>();
		// A dynamic proxy records the name of every method called on the callback and returns
		// null.
		PluginWrapper.setActivityCallback((IActivityCallback) Proxy.newProxyInstance(
				IActivityCallback.class.getClassLoader(), new Class<?>[] { IActivityCallback.class },
				(proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				}));
		// List equality means these three steps must reach the callback exactly once each, in this
		// order, with no other callback method called.
		wolo.pause().resume().newIntent(new Intent());
		assertEquals(Arrays.asList("onPause", "onResume", "onNewIntent"), calls);
	}

	@Test
	public void userRgameToolbarTouristAndSupportedFunctions() throws Exception {
		login();
		// Idles after login so anything posted on the main looper runs before the toolbar is read.
		idle();
		UserRgame plugin = new UserRgame(wolo.get());
		RgamePlatform.ToolbarManager toolbar = RgamePlatform.getInstance().getToolbarManager();
		assertTrue(toolbar.isShown());
		// UserManager makes every signed-in user a guest until an upgrade, so this freshly
		// signed-in user is expected to be a tourist.
		assertEquals("true", plugin.isTourist());
		plugin.hideToolBar();
		idle();
		// The OR means both must be false: the toolbar is hidden and the Constants.toolBar_control
		// flag is cleared.
		assertFalse(toolbar.isShown() || Constants.toolBar_control);
		plugin.showToolBar();
		idle();
		assertTrue(toolbar.isShown());
		assertTrue(plugin.isSupportFunction("bindAccount"));
		assertFalse(plugin.isSupportFunction("exit"));
	}
}
