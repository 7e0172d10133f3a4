package com.peltetra.framework.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.peltetra.framework.InterfaceAnalytics;
import com.peltetra.framework.InterfaceIAP;
import com.peltetra.framework.InterfaceUser;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The game's way to the plugins that the settings list: a user plugin, a payment plugin and the
 * analytics plugins. The plugins' results come back as codes (UserWrapper.onActionResult,
 * IAPWrapper.onPayResult) and go to the listener of the call in flight.
 */
public class RSDKPlatform {

    private static final String LOG_TAG = "RSDKPlatform";

    /**
     * The framework's settings in the app's assets: "plugins" (objects with "class", the class
     * name in com.peltetra.framework, "id" and "name") and plain values, which go to the developer
     * info (Wrapper.getDeveloperInfo).
     */
    public static final String SETTINGS_FILE = "rsdk_settings.json";

    private static RSDKPlatform mInstance = null;

    private InterfaceUser mUser = null;
    private InterfaceIAP mIAP = null;
    private final ArrayList<InterfaceAnalytics> mAnalytics = new ArrayList<InterfaceAnalytics>();
    private UserInfo mUserInfo = null;

    private InitListener mInitListener = null;
    private LoginListener mLoginListener = null;
    private BindAccountListener mBindAccountListener = null;
    private PayListener mPayListener = null;
    private int mPayResultTold = -1;

    public static RSDKPlatform getInstance() {
        if (null == mInstance) {
            mInstance = new RSDKPlatform();
        }
        return mInstance;
    }

    /**
     * Keeps the developer info (the three keys and the settings' values), then creates each plugin
     * of the settings with the activity; one that can't be made is logged and skipped. The user
     * plugin reports the init result.
     */
    public void init(Activity activity, String appKey, String appSecret, String privateKey, InitListener listener) {
        mInitListener = listener;
        mUser = null;
        mIAP = null;
        mAnalytics.clear();
        mUserInfo = null;
        Hashtable<String, String> developerInfo = new Hashtable<String, String>();
        developerInfo.put("appKey", appKey);
        developerInfo.put("appSecret", appSecret);
        developerInfo.put("privateKey", privateKey);
        JSONArray plugins;
        try {
            JSONObject settings = new JSONObject(readAsset(activity, SETTINGS_FILE));
            plugins = settings.getJSONArray("plugins");
            settings.remove("plugins");
            for (Iterator<String> keys = settings.keys(); keys.hasNext();) {
                String key = keys.next();
                developerInfo.put(key, settings.getString(key));
            }
            PluginWrapper.init(plugins);
        } catch (IOException | JSONException e) {
            Log.e(LOG_TAG, "settings " + SETTINGS_FILE + " not read", e);
            listener.onInitFail("settings not read");
            return;
        }
        Wrapper.setDeveloperInfo(developerInfo);
        for (int i = 0; i < plugins.length(); i++) {
            loadPlugin(activity, plugins.optJSONObject(i).optString("class"));
        }
        if (mUser == null) {
            listener.onInitFail("no user plugin");
        }
    }

    private void loadPlugin(Activity activity, String className) {
        try {
            Object plugin = Class.forName("com.peltetra.framework." + className).getConstructor(Context.class)
                    .newInstance(activity);
            if (plugin instanceof InterfaceUser) {
                mUser = (InterfaceUser) plugin;
            }
            if (plugin instanceof InterfaceIAP) {
                mIAP = (InterfaceIAP) plugin;
            }
            if (plugin instanceof InterfaceAnalytics) {
                mAnalytics.add((InterfaceAnalytics) plugin);
            }
            Log.d(LOG_TAG, "plugin " + className + " loaded");
        } catch (Exception | LinkageError e) {
            Log.e(LOG_TAG, "plugin " + className + " not loaded", e);
        }
    }

    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Calls a user plugin function outside InterfaceUser, if the plugin says it supports it.
     */
    private boolean callUserFunction(String name, Object... args) {
        if (mUser == null || !mUser.isSupportFunction(name)) {
            Log.d(LOG_TAG, name + " not supported");
            return false;
        }
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        try {
            mUser.getClass().getMethod(name, types).invoke(mUser, args);
            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG, name + " failed", e);
            return false;
        }
    }

    /**
     * A user plugin's result (UserWrapper.onActionResult).
     */
    public void onUserActionResult(int code, String msg) {
        Log.d(LOG_TAG, "user action result " + code + " " + msg);
        switch (code) {
        case 0:
            if (mInitListener != null) {
                mInitListener.onInitSuccess(msg);
            }
            break;
        case 1:
            if (mInitListener != null) {
                mInitListener.onInitFail(msg);
            }
            break;
        case 2:
            try {
                JSONObject data = new JSONObject(msg);
                mUserInfo = new UserInfo(data.getString("pid"), data.optString("user_type"), data.optString("access_token"));
            } catch (JSONException e) {
                onUserActionResult(5, "bad login data: " + msg);
                break;
            }
            if (mLoginListener != null) {
                mLoginListener.onLoginSuccess(mUserInfo);
            }
            break;
        case 5:
            if (mLoginListener != null) {
                mLoginListener.onLoginFail(msg);
            }
            break;
        case 15:
            mUserInfo = null;
            if (mLoginListener != null) {
                mLoginListener.onAccountSwitchSuccess(msg);
            }
            break;
        case 16:
            if (mLoginListener != null) {
                mLoginListener.onAccountSwitchFail(msg);
            }
            break;
        case 33:
            if (mBindAccountListener != null) {
                mBindAccountListener.onBindSuccess(msg);
            }
            break;
        case 32:
            if (mBindAccountListener != null) {
                mBindAccountListener.onBindFail(msg);
            }
            break;
        case 34:
            if (mBindAccountListener != null) {
                mBindAccountListener.onBindcancel();
            }
            break;
        default:
            break;
        }
    }

    /**
     * A payment plugin's result (IAPWrapper.onPayResult): 0 success, 1 fail, 2 cancel. A cancel
     * keeps the listener, since the order can still be found paid later; a result that repeats
     * the last one told, and any result after a success or fail, is dropped.
     */
    public void onPayResult(int code, String msg) {
        Log.d(LOG_TAG, "pay result " + code + " " + msg);
        PayListener listener = mPayListener;
        if (listener == null || code == mPayResultTold) {
            return;
        }
        mPayResultTold = code;
        if (code != 2) {
            mPayListener = null;
        }
        switch (code) {
        case 0:
            listener.onPaySuccess(msg);
            break;
        case 1:
            listener.onPayFail(msg);
            break;
        case 2:
            listener.onPayCancel(msg);
            break;
        default:
            break;
        }
    }

    public void login(String extra, LoginListener listener) {
        mLoginListener = listener;
        if (mUser == null) {
            listener.onLoginFail("no user plugin");
            return;
        }
        mUser.login();
    }

    /**
     * Logs the user out; the result goes to the listener of the last login.
     */
    public void accountSwitch() {
        callUserFunction("accountSwitch");
    }

    public void bindAccount(BindAccountListener listener) {
        mBindAccountListener = listener;
        if (!callUserFunction("bindAccount", "")) {
            listener.onBindFail("bindAccount not supported");
        }
    }

    /**
     * Hands the order to the payment plugin (InterfaceIAP.payForProduct).
     */
    public void pay(ProductInfo productInfo, PayListener listener) {
        if (mIAP == null) {
            listener.onPayFail("no IAP plugin");
            return;
        }
        mPayListener = listener;
        mPayResultTold = -1;
        mIAP.payForProduct(productInfo.toHashtable());
    }

    /**
     * The user plugin has no exit page of its own, so the game shows its own.
     */
    public void exit(ExitListener listener) {
        listener.onGameExit();
    }

    public void loginAnalytics(AnalyticsInfo info) {
        logEvent("completed_login", info);
    }

    public void registAnalytics(AnalyticsInfo info) {
        logEvent("completed_registration", info);
    }

    public void payAnalytics(AnalyticsInfo info) {
        logEvent("completed_pay", info);
    }

    public void tutorialStepAnalytics(AnalyticsInfo info) {
        logEvent("tutorial_step", info);
    }

    public void updateAnalytics(AnalyticsInfo info) {
        logEvent("role_update", info);
    }

    /**
     * Sends the event to every analytics plugin, with the logged-in user's id (platform_user_id)
     * and the channel (the sub app id).
     */
    private void logEvent(String eventId, AnalyticsInfo info) {
        Hashtable<String, String> params = info.toHashtable();
        if (mUserInfo != null) {
            params.put("platform_user_id", mUserInfo.getUserId());
        }
        String channel = RSDK.getSubAppId();
        if (channel != null) {
            params.put("channel", channel);
        }
        for (InterfaceAnalytics analytics : mAnalytics) {
            analytics.logEvent(eventId, new Hashtable<String, String>(params));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        PluginWrapper.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        PluginWrapper.onNewIntent(intent);
    }

    public void onPause() {
        PluginWrapper.onPause();
    }

    public void onRestart() {
        PluginWrapper.onRestart();
    }

    public void onResume() {
        PluginWrapper.onResume();
    }

    public void onStart() {
        PluginWrapper.onStart();
    }

    public void onStop() {
        PluginWrapper.onStop();
    }
}
