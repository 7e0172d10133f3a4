package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.util.Hashtable;

/**
 * The payment plugins' way to the game.
 */
public class IAPWrapper {

    /**
     * A payment result (0 success, 1 fail, 2 cancel), handed to the PayListener of the pay in flight.
     */
    public static void onPayResult(InterfaceIAP adapter, int code, String msg) {
        RSDKPlatform.getInstance().onPayResult(code, msg);
    }

    /**
     * Asks the payment query server (the hashtable's server_url) about an order: posts its
     * transid and pay_type. The answer (or the error) reaches the listener on the main thread.
     *
     * @param post true in WebViewActivity's one call: the query goes as a form POST
     */
    public static void sendPaymentToServer(Context context, Hashtable<String, String> hashtable, boolean post,
            SdkHttpListener listener) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("transid", hashtable.get("transid"));
        params.put("pay_type", hashtable.get("pay_type"));
        UserWrapper.postToServer(context, hashtable.get("server_url"), params, listener);
    }
}
