/*
 * Launches Wolo under Robolectric with phone-state permission granted or denied and follows what
 * its SDK delegate sends. Statistics reports go to the local SdkServer, ad-tracker events to the
 * GDTTracker log and init successes to the AnalyticsCyroza log. start() must open each test, since
 * it sets the permission, clears the server's requests and builds the activity whose static
 * delegate the test drives. The denied case walks the permission fragment through a refusal, a
 * second refusal that brings up a dialog, and finally a grant.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.peltetro.sdk.SDKDelegate;
import com.peltetro.sdkInterface.GoodItemInfo;
import com.peltetro.sdkInterface.RoleInfo;
import com.peltetro.wol.Wolo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsPluginsTest {

    private static final String[] PHONE = { Manifest.permission.READ_PHONE_STATE };

    private ActivityController<Wolo> wolo;

    /**
     * The permission is set before the activity is built, because the delegate reads it while the
     * activity is created.
     */
    private SDKDelegate start(boolean granted) throws Exception {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PHONE);
        }
        SdkServer.start();
        SdkServer.requests.clear();
        wolo = Robolectric.buildActivity(Wolo.class).setup();
        return Wolo.sdkDelegate;
    }

    private static RoleInfo role(String zone) {
        RoleInfo role = new RoleInfo();
        role.setPid("g7");
        role.setPlayerName("Ann");
        role.setKingdom(zone);
        role.setCreateTime("1500000000");
        return role;
    }

    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    private static int inits() {
        // Counts exact success lines; nothing clears the log here, so the count adds up within a
        // test.
        return (int) logs("AnalyticsCyroza").stream().filter("AnalyticspttrackSDK init success"::equals).count();
    }

    /** The requests that reached the server on path, waiting up to 3 s for count of them. */
    private static List<String> requests(String path, int count) throws InterruptedException {
        List<String> found = new ArrayList<String>();
        // Up to 30 rounds 100 ms apart, 3 s in all, rebuilding the list each round and stopping
        // once count lines are there. It may return fewer, which lets a test prove that an extra
        // request never came.
        for (int i = 0; i < 30 && found.size() < count; i++) {
            Thread.sleep(100);
            found.clear();
            synchronized (SdkServer.requests) {
                for (String line : SdkServer.requests) {
                    if (line.startsWith(path + " ")) {
                        found.add(line);
                    }
                }
            }
        }
        return found;
    }

    /** The request code of the permission request the fragment made since the last call, or -1. */
    private int asked() {
        // Each call consumes the next intent started for result, so a second permission request
        // shows up as another 723.
        ShadowActivity.IntentForResult next = shadowOf(wolo.get()).getNextStartedActivityForResult();
        return next == null ? -1 : next.requestCode;
    }

    @Test
    public void roleTutorialAndLifecycleReachTheStatisticsServer() throws Exception {
        SDKDelegate sdk = start(true);
        assertEquals(1, inits()); // granted: the constructor inits, the fragment asks nothing
        sdk.setRoleData(role("0"));
        sdk.setRoleData(role("s2"));
        sdk.setTutorialStepData(role("s2"), "3");
        wolo.pause().stop();
        List<String> user = requests("/stat/user", 2);
        // Two were awaited but only one came: the role in zone 0 sent no user report, only the one
        // in s2.
        assertEquals(1, user.size());
        String line = user.get(0);
        assertTrue(line, line.contains("type=0") && line.contains("gameUserId=g7") && line.contains("serverId=s2")
                && line.contains("gameUserName=Ann") && line.contains("registTime=1500000000")
                && line.contains("channelId=20001"));
        line = requests("/stat/bi", 1).get(0);
        assertTrue(line, line.contains("type=11") && line.contains("firstexperienceStep=3")
                && line.contains("gameUserId=g7"));
        String actions = requests("/stat/action", 3).toString(); // open, resume, stop
        assertTrue(actions, actions.contains("action=3") && actions.contains("action=4"));
    }

    @Test
    public void registAndPayReachTheAdTracker() throws Exception {
        SDKDelegate sdk = start(true);
        sdk.setRegistData(role("s2"));
        GoodItemInfo pay = new GoodItemInfo();
        pay.setMoneyAmount("12.99");
        pay.setAppOrderId("o1");
        // The last tracker event carries the amount 12.99 times 100, that is 1299.
        sdk.setPayData(role("s2"), pay);
        // both switches are "open" in the manifest: registration logs MOBILEAPP_REGISTER, not activateApp
        assertEquals(List.of("logEvent MOBILEAPP_REGISTER", "logEvent MOBILEAPP_COST", "logEvent MOBILEAPP_COST 1299"),
                logs("GDTTracker"));
    }

    @Test
    public void deniedPermissionIsAskedAgainThenTheDialogShowsAndAGrantInits() throws Exception {
        start(false);
        assertEquals(0, inits());
        // The permission fragment is found under tag 990 and asks with request code 723.
        Fragment fragment = wolo.get().getFragmentManager().findFragmentByTag("990");
        assertEquals(723, asked());
        int[] denied = { PackageManager.PERMISSION_DENIED };
        fragment.onRequestPermissionsResult(723, PHONE, denied);
        // A first refusal asks again without a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(723, asked());
        fragment.onRequestPermissionsResult(723, PHONE, denied);
        // A second refusal shows the dialog instead of asking again, and nothing has been
        // initialised.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(-1, asked());
        assertEquals(0, inits());

        // The grant is set on the app as well as reported in the result, and only then does init
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        fragment.onRequestPermissionsResult(723, PHONE, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(1, inits());
    }
}
