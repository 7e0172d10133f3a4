/*
 * Keeps one shared instance holding a plugin's identity, login state and its user and IAP
 * adapters, and bridges them to helper classes. initSDK must run first: it stores the context and
 * the plugin id and name, and registers the activity callback. getAccessToken then relies on that
 * context and plugin name to request a login token, and a successful reply fills the user id,
 * prefix and type that the getters return. The registered callback turns a RESULT_OK return for
 * the pay request code into a success report to the IAP adapter.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;

import java.util.Hashtable;

public class WxzfbmergeWrapper  {
    private static final String LOG_TAG = "WxzfbmergeWrapper";
    private final String SDK_VERSION="1.0.0";
    /**
     * Joins the SDK version and the plugin's own version with an underscore, giving 1.0.0_1.0.0.
     */
    private final String PLUGIN_VERSION = SDK_VERSION+ "_" + "1.0.0";
    private boolean mDebug = false;
    private Context mContext = null;
    private String mPluginId;
    private String mPluginName;
    private String mClassName;
    /**
     * Starts true before any token request; getAccessToken sets it from the outcome.
     */
    private boolean isLogined = true;
    private boolean isInited = false;
    private String sUid = "";
    private String userIDPrefix = "";
    private String userType = "";
    /**
     * Fields with the r_ prefix are passed in this order to UserWrapper.getAccessTokenInfo;
     * initSDK sets r_sdkserver_name from the plugin name.
     */
    private String r_sdkserver_name = "";
    private String r_token = "";
    private String r_refresh_token = "";
    private String r_pid = "";
    private String r_nickname = "";
    private String r_userType = "1";
    private String r_customData = "";
    private String r_login_time = "";
    private String r_sign = "";
    private String r_platform_sdk_data ="";
    private String r_ext1 = "";
    private String r_ext2 = "";
    private String r_ext3 = "";

    private InterfaceUser mUserAdapter = null;
    private InterfaceIAP mIAPAdapter = null;

    private static WxzfbmergeWrapper mInstance = null;
    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static WxzfbmergeWrapper getInstance() {
        if(null == mInstance) {
            mInstance = new WxzfbmergeWrapper();
        }
        return mInstance;
    }

    /**
     * If logging itself throws, the message goes to LogE together with the exception.
     */
    protected void LogD(String msg) {
        try {
            Log.d(LOG_TAG, msg);
        } catch (Exception e) {
            LogE(msg, e);
        }
    }

    protected void LogE(String msg, Exception e) {
        if(null == e) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }


    /**
     * Builds the request from the r_ fields and posts it with the context stored by initSDK. A
     * network error, or a reply UserWrapper cannot turn into login data, marks the user logged out
     * and calls onFailed with code 5. On success, the prefix, type and pid are stored before
     * onSuccessed is called with code 2 and the login data text.
     */
    public void getAccessToken(final ILoginCallback listener){
        Hashtable<String, String> params = UserWrapper.getAccessTokenInfo(
                r_sdkserver_name, r_token,r_refresh_token,r_pid,r_nickname,r_userType,r_customData,r_login_time,r_sign,r_platform_sdk_data,r_ext1,r_ext2,r_ext3);
        LogD("getAccessTokenParams:" + params.toString());
        UserWrapper.getAccessToken(mContext, params, new SdkHttpListener() {
            @Override
            public void onError() {
                isLogined = false;
                listener.onFailed(5, "getAccessToken onError");
            }

            @Override
            public void onResponse(String data) {
                LogD("getAccessToken response:"+data);
                LoginCallbackDataInfo loginData = UserWrapper.handlerLoginDataFromServer(data);
                if(loginData != null)
                {
                    isLogined = true;
                    userIDPrefix = loginData.pid_prefix;
                    userType = loginData.user_type;
                    sUid = loginData.pid;
                    listener.onSuccessed(2, loginData.toString());
                }
                else
                {
                    isLogined = false;
                    listener.onFailed(5, "getAccessToken error");
                }
            }

        });
    }

    public String getLoginUserType() {
        LogD("getLoginUserType() invoked! return: " + userType);
        return  userType;
    }

    public String getPluginId() {
        return mPluginId;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public String getUserID() {
        return sUid;
    }

    public String getUserIDPrefix() {
        LogD("getUserIDPrefix() invoked! return: " + userIDPrefix);
        return userIDPrefix;
    }

    /**
     * Example: prefix ab and user id 123 give ab123; with both still at their empty initial values
     * the result is an empty string.
     */
    public String getUserIDWithPrefix() {
        LogD("getUserIDWithPrefix() invoked! return: " + getUserIDPrefix() + getUserID());
        return getUserIDPrefix() + getUserID();
    }

    public InterfaceIAP getIAPAdapter() {
        return mIAPAdapter;
    }


    /**
     * The adapter argument is stored on every call, as a user or an IAP adapter depending on its
     * type, so a second call can add the other adapter. Everything below the isInited check runs
     * only once, and the method returns true in both cases.
     */
    public boolean initSDK(final Context context, String className, Hashtable<String, String> cpInfo, Object jsonCfg, ILoginCallback listener) {
        if(jsonCfg instanceof InterfaceUser) {
            mUserAdapter = (InterfaceUser)jsonCfg;
        } else if(jsonCfg instanceof InterfaceIAP) {
            mIAPAdapter = (InterfaceIAP)jsonCfg;
        }

        if(isInited) {
            return isInited;
        }

        isInited = true;

        mContext = context;
        mClassName = className;
        mPluginId = PluginWrapper.getSupportPluginId(mClassName);
        System.out.println("finishml"+className);
        mPluginName = PluginWrapper.getSupportPluginName(mClassName);
        // The plugin name doubles as the server name sent with token requests.
        r_sdkserver_name = mPluginName;

        setActivityCallback();
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {

            }
        });
        return isInited;
    }

    public boolean isInited() {
        return isInited;
    }

    public boolean isLogined() {
        return isLogined;
    }

    /**
     * Returns false when there is no active network or the lookup throws; otherwise returns the
     * active network's isAvailable result.
     */
    public boolean networkReachable(Context context) {
        boolean bisConnFlag = false;
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conn.getActiveNetworkInfo();// 获取网络数据
            if (network != null) {
                bisConnFlag = network.isAvailable();// 判断网络是否连接
            }
        } catch (Exception e) {
            Log.e("getActiveNetworkInfo",e.getMessage());
            e.printStackTrace();
        }
        return bisConnFlag;
    }

    /**
     * Of the registered callbacks, only onActivityResult does anything; the others are empty.
     */
    protected void setActivityCallback() {
        PluginWrapper.setActivityCallback(new IActivityCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onRestart() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.i(LOG_TAG,"onActivityResult invoked");
                // Both the request code and RESULT_OK must match. WebViewActivity sets RESULT_OK
                // only after the server reply contains ok, and the success report then goes to
                // mIAPAdapter.
                if (requestCode==IAPOnlineWxzfbmerge.PAY_REQUEST_CODE && resultCode==Activity.RESULT_OK){
                    Log.i(LOG_TAG,"onActivityResult webactivity close");
                    IAPWrapper.onPayResult(mIAPAdapter, 0,"success");
                }
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
            }

            @Override
            public void onNewIntent(Intent intent) {
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

        });
    }

    public void userLogin(ILoginCallback listener) {
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {

            }
        });
    }

}
