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
        ShadowLog.clear();
        return lines.toString();
    }

    @Test
    public void eachButtonReachesItsOwnCallAndEveryResumeStartsTheHeartbeat() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = controller.get();
        String app = Pattern.quote(String.valueOf(screen.getApplicationContext()));
        String heartbeat = "ReYunGame.startHeartBeat " + app + "\n";
        assertTrue(calls().matches(heartbeat));
        assertTrue(ReYunConst.DebugMode);

        String id = "(1\\d{6})", amount = "(\\d+\\.\\d+(?:E-\\d+)?)";
        Object[][] cases = {
            {R.style.Base_Widget_AppCompat_DrawerArrowToggle, "ReYunGame.initWithKeyAndChannelId " + app + " YOUR_REYUN_APP_KEY 320110"},
            {R.style.Base_Theme_AppCompat_DialogWhenLarge, "ReYunGame.setLoginWithAccountID " + id + " [1-5]?\\d servid name F 18"},
            {R.style.Base_Theme_AppCompat_Light_DialogWhenLarge, "ReYunGame.setRegisterWithAccountID " + id + " testType F 18 test01 testName"},
            {R.style.Theme_AppCompat_DayNight, "ReYunGame.setPaymentStart " + id + " test test " + amount + " \\2 iapName (\\d+)\n"
                    + "ReYunGame.setPayment \\1 test test \\2 \\2 iapName \\3 \\3"},
            {R.style.Theme_AppCompat_DayNight_Dialog, "ReYunGame.setEvent testEvent null"},
            {R.style.Base_Widget_AppCompat_Spinner_Underlined, "ReYunGame.setQuest 3001 a daily"},
            {R.style.Theme_AppCompat_DayNight_DarkActionBar, "ReYunGame.setEconomy testItem 10 200.0"},
            {R.style.Theme_AppCompat_DayNight_Dialog_Alert, "ReYunGame.exitSdk"},
            {R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, "ReYunTrack.initWithKeyAndChannelId " + app + " YOUR_REYUN_APP_KEY 320110"},
            {R.style.Theme_AppCompat_DayNight_DialogWhenLarge, "ReYunTrack.setLoginSuccessBusiness " + id},
            {R.style.Theme_AppCompat_DayNight_NoActionBar, "ReYunTrack.setRegisterWithAccountID " + id},
            {R.style.Base_TextAppearance_AppCompat_Inverse, "ReYunTrack.setPaymentStart " + id + " test test " + amount + "\n"
                    + "ReYunTrack.setPayment \\1 test test \\2"},
            {R.style.Base_TextAppearance_AppCompat_Large_Inverse, "ReYunTrack.setEvent test"},
            {R.style.Base_TextAppearance_AppCompat_Medium_Inverse, "ReYunTrack.exitSdk"},
        };
        for (Object[] c : cases) {
            screen.findViewById((Integer) c[0]).performClick();
            Matcher m = Pattern.compile(c[1] + "\n").matcher(calls());
            assertTrue((String) c[1], m.matches());
            if (m.groupCount() == 3) {
                // the pay case: its int arguments are the amount truncated
                assertEquals((int) Float.parseFloat(m.group(2)), Integer.parseInt(m.group(3)));
            }
        }

        controller.pause().resume();
        assertTrue(calls().matches(heartbeat));
    }
}
