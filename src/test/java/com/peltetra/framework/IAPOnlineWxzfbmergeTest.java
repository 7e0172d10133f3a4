/*
 * Drives the web payment of a Wolo build against the local SdkServer. buy() makes the delegate
 * start WebViewActivity for result with the pay page and query URLs. pay() has the page redirect
 * to its result and brings the screen back to the front. The screen then queries the server for
 * the order and answers Lua through the buy callback: 0 once paid, 2 otherwise. answer() idles the
 * main looper while it polls, so answers posted there reach the list.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.peltetro.sdkInterface.GoodItemInfo;
import com.peltetro.wol.Wolo;
import com.rgame.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class IAPOnlineWxzfbmergeTest {

    private Wolo wolo;
    private final List<String> lua = new ArrayList<String>();

    @Before
    public void startWolo() throws Exception {
        SdkServer.start();
        wolo = Robolectric.buildActivity(Wolo.class).setup().get();
    }

    /** The next string that reached Lua, waiting up to 5 s. */
    private String answer() throws InterruptedException {
        // Up to 100 rounds 50 ms apart make the 5 s limit; null means nothing arrived.
        for (int i = 0; i < 100 && lua.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return lua.isEmpty() ? null : lua.remove(0);
    }

    /** Buys as Lua does; the pay page opens. */
    private IntentForResult buy() {
        GoodItemInfo item = new GoodItemInfo();
        item.setProductId("gem60");
        item.setMoneyAmount("6");
        Wolo.sdkDelegate.buy(item, lua::add);
        return shadowOf(wolo).getNextStartedActivityForResult();
    }

    /** The page redirects to the pay result, then the screen shows again. */
    private ActivityController<WebViewActivity> pay(IntentForResult page, String transid) {
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup();
        WebView view = screen.get().findViewById(R.id.webView1);
        // The result URL is taken over rather than loaded, and its transid names the order the
        // screen will query.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "http://127.0.0.1:18931/pay/page?status=success&transid=" + transid));
        // The pause and resume is what makes the screen query the order.
        return screen.pause().resume();
    }

    @Test
    public void buyOpensThePayPageAndAPaidOrderAnswers0() throws Exception {
        IntentForResult page = buy();
        assertEquals(new ComponentName(wolo, WebViewActivity.class), page.intent.getComponent());
        assertEquals(1212, page.requestCode);
        String url = page.intent.getStringExtra("url");
        assertTrue(url.startsWith("http://127.0.0.1:18931/pay/page?"));
        assertTrue(url.contains("product_id=gem60") && url.contains("price=6"));
        assertEquals("http://127.0.0.1:18931/pay/query", page.intent.getStringExtra("server_url"));

        SdkServer.markPaid("T1");
        Activity screen = pay(page, "T1").get();
        assertEquals("0", answer());
        // The query carries the transid and pay_type zfb.
        assertTrue(SdkServer.requests.contains("/pay/query {transid=T1, pay_type=zfb}"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Handing the page's RESULT_OK back to Wolo must not answer Lua a second time.
        shadowOf(wolo).receiveResult(page.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lua.isEmpty());
    }

    @Test
    public void anUnpaidOrderAnswers2ThenPaidOnTheNextReturn0AndAClosedPage2ButNotAVolumeKey() throws Exception {
        ActivityController<WebViewActivity> unpaid = pay(buy(), "T2");
        assertEquals("2", answer());
        // An unpaid order keeps the page open, so the next resume queries again and, now that the
        // order is paid, answers 0.
        assertFalse(unpaid.get().isFinishing());
        SdkServer.markPaid("T2");
        unpaid.pause().resume();
        assertEquals("0", answer());
        assertTrue(unpaid.get().isFinishing());

        ActivityController<WebViewActivity> closed = Robolectric.buildActivity(WebViewActivity.class, buy().intent).setup();
        // A volume key leaves the page open.
        closed.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(closed.get().isFinishing());
        // The close image answers 2 and finishes the page, and destroying it adds no further
        // answer.
        closed.get().findViewById(R.id.imageView1).performClick();
        assertEquals("2", answer());
        assertTrue(closed.get().isFinishing());
        closed.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lua.isEmpty());
    }

    @Test
    public void accessTokenAndNetworkCheck() throws Exception {
        WxzfbmergeWrapper wrapper = WxzfbmergeWrapper.getInstance();
        wrapper.getAccessToken(new ILoginCallback() {
            @Override
            public void onSuccessed(int code, String msg) {
                lua.add(code + " " + msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                lua.add(code + " " + msg);
            }
        });
        // The token check goes to /login/verify with sdkserver_name wxzfbmerge; here it answers
        // code 5, and the wrapper stays logged out.
        assertEquals("5 getAccessToken error", answer());
        assertTrue(SdkServer.requests.get(SdkServer.requests.size() - 1).matches("/login/verify \\{.*sdkserver_name=wxzfbmerge.*"));
        assertFalse(wrapper.isLogined());

        assertTrue(wrapper.networkReachable(wolo));
        // With no active network, networkReachable answers false.
        shadowOf((ConnectivityManager) wolo.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(wrapper.networkReachable(wolo));
    }
}
