/*
 * Demo screen that binds fourteen buttons to one click handler. Each click makes a single call
 * into either ReYunGame (init, login, register, pay, event, quest, economy, exit) or ReYunTrack
 * (init, login, register, pay, event, exit). Account ids and payment amounts are drawn at random
 * on each click. No button checks whether an init button was pressed first. Every resume starts
 * the ReYunGame heartbeat.
 */
package com.example.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.reyun.common.ReYunConst;
import com.reyun.sdk.ReYunGame;
import com.reyun.sdk.ReYunTrack;
import com.rgame.R;

public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before any button can be clicked, so the flag is already true when any
        // SDK call below runs.
        ReYunConst.DebugMode = true;
        setContentView(R.layout.activity_main);
        findViewById(R.id.init).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.pay).setOnClickListener(this);
        findViewById(R.id.event).setOnClickListener(this);
        findViewById(R.id.quest).setOnClickListener(this);
        findViewById(R.id.economy)
                .setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);
        findViewById(R.id.track_init).setOnClickListener(this);
        findViewById(R.id.track_login).setOnClickListener(this);
        findViewById(R.id.track_register).setOnClickListener(this);
        findViewById(R.id.track_pay).setOnClickListener(this);
        findViewById(R.id.track_event).setOnClickListener(this);
        findViewById(R.id.track_exit).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each of the fourteen ids registered in onCreate has
        // exactly one case, and any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.init:
                // Passes the application context rather than the activity, together with the app
                // key and a fixed channel id; the track_init case uses the same pair.
                ReYunGame.initWithKeyAndChannelId(this.getApplicationContext(), "YOUR_REYUN_APP_KEY", "320110");
                break;
            case R.id.login:
                // Random id in [1000000, 1999999]: Math.random() gives [0,1), which is multiplied
                // by 1,000,000 and then has 1,000,000 added, so 0.25 gives 1,250,000. The
                // register, track_login, track_register and track_pay cases use the same formula.
                int accountId = (int) (Math.random() * 10000 * 100 + 10000 * 100);
                // Level falls in 0..59, because the product stays below 60 and the cast truncates.
                int level = (int) (Math.random() * 60);
                ReYunGame.setLoginWithAccountID(String.valueOf(accountId),
                        level, "servid", "name", ReYunGame.Gender.F, "18");
                break;
            case R.id.register:
                ReYunGame.setRegisterWithAccountID(String.valueOf((int) (Math.random() * 10000 * 100 + 10000 * 100)), "testType", ReYunGame.Gender.F, "18",
                        "test01", "testName");
                break;
            case R.id.pay:
                int accId = (int) (Math.random() * 10000 * 100 + 10000 * 100);
                // Amount falls in [0, 648). The same id and amount go to both setPaymentStart and
                // setPayment, and the int arguments truncate it, so 123.7 becomes 123.
                float amount = (float) Math.random() * 648;
                ReYunGame.setPaymentStart(String.valueOf(accId), "test", "test", amount, amount, "iapName", (int) amount);
                ReYunGame.setPayment(String.valueOf(accId), "test", "test", amount, amount, "iapName", (int) amount, (int) amount);
                break;
            case R.id.event:
                ReYunGame.setEvent("testEvent", null);
                break;
            case R.id.quest:
                ReYunGame.setQuest("3001", ReYunGame.QuestStatus.a, "daily");
                break;
            case R.id.economy:
                ReYunGame.setEconomy("testItem", 10, 200.0F);
                break;
            case R.id.exit:
                ReYunGame.exitSdk();
                break;

            case R.id.track_init:
                ReYunTrack.initWithKeyAndChannelId(this
                                .getApplicationContext(),
                        "YOUR_REYUN_APP_KEY", "320110");
                break;
            case R.id.track_login:
                ReYunTrack.setLoginSuccessBusiness(String.valueOf((int) (Math.random() * 10000 * 100 + 10000 * 100)));
                break;
            case R.id.track_register:
                ReYunTrack.setRegisterWithAccountID(String.valueOf((int) (Math.random() * 10000 * 100 + 10000 * 100)));
                break;
            case R.id.track_pay:
                int idForTest = (int) (Math.random() * 10000 * 100 + 10000 * 100);
                float amountTest = (float) Math.random() * 648;
                // Start and completion share one random id and amount, as in the pay case, but
                // without the truncated int arguments.
                ReYunTrack.setPaymentStart(String.valueOf(idForTest), "test",
                        "test", amountTest);
                ReYunTrack.setPayment(String.valueOf(idForTest), "test", "test",
                        amountTest);
                break;
            case R.id.track_event:
                ReYunTrack.setEvent("test");
                break;
            case R.id.track_exit:
                ReYunTrack.exitSdk();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the heartbeat
        // starts before any init button can have been pressed.
        ReYunGame.startHeartBeat(this.getApplicationContext());
    }
}
