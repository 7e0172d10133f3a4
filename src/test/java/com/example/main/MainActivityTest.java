/*
 * Clicks each button of the ReYun demo screen under Robolectric and checks the SDK calls it logs
 * under the ReYun tag. calls() drains the captured log, so each regex must match exactly the lines
 * logged since the previous check. Back-references tie each payment-start line to the payment line
 * that follows it.
 */
package com.example.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.reyun.common.ReYunConst;
import com.rgame.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String calls() {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReYun")) {
            lines.append(item.msg).append('\n');
        }
        // Clearing after reading keeps one case's lines out of the next.
        ShadowLog.clear();
        return lines.toString();
    }

    @Test
    public void eachButtonReachesItsOwnCallAndEveryResumeStartsTheHeartbeat() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = controller.get();
        // Quoted so the context's toString matches literally inside each pattern.
        String app = Pattern.quote(String.valueOf(screen.getApplicationContext()));
        String heartbeat = "ReYunGame.startHeartBeat " + app + "\n";
        // setup() runs through resume, so the heartbeat start is the only call logged at launch.
        assertTrue(calls().matches(heartbeat));
        assertTrue(ReYunConst.DebugMode);

        // id is a 7-digit number starting with 1 and becomes group 1; amount is a decimal,
        // possibly with an exponent such as 1.5E-4, and becomes group 2.
        String id = "(1\\d{6})", amount = "(\\d+\\.\\d+(?:E-\\d+)?)";
        Object[][] cases = {
            {R.id.init, "ReYunGame.initWithKeyAndChannelId " + app + " YOUR_REYUN_APP_KEY 320110"},
            {R.id.login, "ReYunGame.setLoginWithAccountID " + id + " [1-5]?\\d servid name F 18"},
            {R.id.register, "ReYunGame.setRegisterWithAccountID " + id + " testType F 18 test01 testName"},
            {R.id.pay, "ReYunGame.setPaymentStart " + id + " test test " + amount + " \\2 iapName (\\d+)\n"
                    + "ReYunGame.setPayment \\1 test test \\2 \\2 iapName \\3 \\3"},
            {R.id.event, "ReYunGame.setEvent testEvent null"},
            {R.id.quest, "ReYunGame.setQuest 3001 a daily"},
            {R.id.economy, "ReYunGame.setEconomy testItem 10 200.0"},
            {R.id.exit, "ReYunGame.exitSdk"},
            {R.id.track_init, "ReYunTrack.initWithKeyAndChannelId " + app + " YOUR_REYUN_APP_KEY 320110"},
            {R.id.track_login, "ReYunTrack.setLoginSuccessBusiness " + id},
            {R.id.track_register, "ReYunTrack.setRegisterWithAccountID " + id},
            {R.id.track_pay, "ReYunTrack.setPaymentStart " + id + " test test " + amount + "\n"
                    + "ReYunTrack.setPayment \\1 test test \\2"},
            {R.id.track_event, "ReYunTrack.setEvent test"},
            {R.id.track_exit, "ReYunTrack.exitSdk"},
        };
        for (Object[] c : cases) {
            screen.findViewById((Integer) c[0]).performClick();
            // The appended newline matches the one calls() puts after each line, and matches()
            // needs the whole drained log, so any extra call fails the case.
            Matcher m = Pattern.compile(c[1] + "\n").matcher(calls());
            assertTrue((String) c[1], m.matches());
            // Only the pay pattern has a third group, its (\d+); track_pay has two groups and the
            // rest one or none.
            if (m.groupCount() == 3) {
                // the pay case: its int arguments are the amount truncated
                assertEquals((int) Float.parseFloat(m.group(2)), Integer.parseInt(m.group(3)));
            }
        }

        // A pause and resume logs the heartbeat start once more.
        controller.pause().resume();
        assertTrue(calls().matches(heartbeat));
    }
}
