package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Hashtable;
import java.util.Map;

/**
 * The payment plugin of the settings: the order is paid on the pay page (pay_url of the settings)
 * in WebViewActivity, which asks the payment query server (pay_query_url) and reports through
 * result.
 */
public class IAPOnlineWxzfbmerge implements InterfaceIAP {

    private static final String LOG_TAG = "IAPOnlineWxzfbmerge";

    /**
     * The request code that WxzfbmergeWrapper's activity callback waits for.
     */
    static final int PAY_REQUEST_CODE = 1212;

    private Context mContext = null;

    public IAPOnlineWxzfbmerge(Context context) {
        mContext = context;
        WxzfbmergeWrapper.getInstance().initSDK(context, IAPOnlineWxzfbmerge.class.getName(),
                Wrapper.getDeveloperInfo(), this, new ILoginCallback() {
            @Override
            public void onSuccessed(int code, String msg) {
                Log.d(LOG_TAG, "init " + code + " " + msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.d(LOG_TAG, "init failed " + code + " " + msg);
            }
        });
    }

    /**
     * Opens the pay page with the order in its query.
     */
    @Override
    public void payForProduct(Hashtable<String, String> productInfo) {
        Uri.Builder page = Uri.parse(Wrapper.getDeveloperInfo().get("pay_url")).buildUpon();
        for (Map.Entry<String, String> entry : productInfo.entrySet()) {
            page.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        final Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", page.build().toString());
        intent.putExtra("server_url", Wrapper.getDeveloperInfo().get("pay_query_url"));
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) mContext).startActivityForResult(intent, PAY_REQUEST_CODE);
            }
        });
    }

    /**
     * A result of the pay page: 0 success, 1 fail, 2 cancel.
     */
    public static void result(int code, String msg) {
        Log.d(LOG_TAG, "result " + code + " " + msg);
        IAPWrapper.onPayResult(WxzfbmergeWrapper.getInstance().getIAPAdapter(), code, msg);
    }
}
