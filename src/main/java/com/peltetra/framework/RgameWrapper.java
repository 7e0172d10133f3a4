/*
 * Wraps the sign-in SDK for the UserRgame plugin as a lazily created singleton. initSDK must run
 * first, because it keeps the context the token check posts with and the plugin name sent in that
 * check. userLogin asks the sign-in SDK for a user, then sends its token and uid to the login
 * server through UserWrapper. Only on a verified answer does it store the user's id, prefix and
 * type and mark the user logged in; a failed check reports code 5.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.rgame.engine.RgamePlatform;
import com.rgame.entity.User;
import com.rgame.event.handler.UserLoginHandler;

import java.util.Hashtable;

/**
 * UserRgame's side of the sign-in SDK: it signs the user in, then has the login server verify the
 * login, and keeps the verified user.
 */
public class RgameWrapper {

    private static final String LOG_TAG = "RgameWrapper";
    private static final String SDK_VERSION = "1.0.0";
    /**
     * Gives "1.0.0_1.0.0": the SDK version joined by an underscore to the plugin's own version.
     */
    private static final String PLUGIN_VERSION = SDK_VERSION + "_" + "1.0.0";

    /**
     * Whether the toolbar shows for third-party logins too (login types other than "0" and "1").
     */
    public static boolean isTPShowToolbar = false;

    private static RgameWrapper mInstance = null;

    private Context mContext = null;
    private String mPluginId;
    private String mPluginName;
    private boolean mLogined = false;
    private User mUser = null;
    /**
     * The verified user's pid, prefix and login type. They are empty until a login is verified and
     * keep their earlier values when a later check fails.
     */
    private String sUid = "";
    private String userIDPrefix = "";
    private String userType = "";

    public static RgameWrapper getInstance() {
        if (null == mInstance) {
            mInstance = new RgameWrapper();
        }
        return mInstance;
    }

    /**
     * Keeps the context and the plugin's id and name of the settings, then reports init success (0).
     */
    public boolean initSDK(Context context, Hashtable<String, String> cpInfo, InterfaceUser adapter, ILoginCallback listener) {
        mContext = context;
        // Looked up by the plugin's short class name in the settings' plugin list; null when the
        // list has no UserRgame entry.
        mPluginId = PluginWrapper.getSupportPluginId("UserRgame");
        mPluginName = PluginWrapper.getSupportPluginName("UserRgame");
        listener.onSuccessed(0, "init success");
        return true;
    }

    public void setLogined(boolean logined) {
        mLogined = logined;
    }

    public boolean isLogined() {
        return mLogined;
    }

    /**
     * Signs in, then verifies the login with the login server: 2 with the login data (JSON), or 5.
     */
    public void userLogin(final ILoginCallback listener) {
        RgamePlatform.getInstance().getUserManager().requestLogin(new UserLoginHandler() {
            @Override
            protected void onLoginSuccess(User curUser) {
                mUser = curUser;
                // The token and uid come from the sign-in SDK, and the login type is "0" for a
                // guest and "1" otherwise. The remaining fields are sent empty.
                Hashtable<String, String> params = UserWrapper.getAccessTokenInfo(mPluginName, curUser.getToken(), "",
                        curUser.getUid(), "", curUser.isGuest() ? "0" : "1", "", "", "", "", "", "", "");
                Log.d(LOG_TAG, "getAccessTokenParams:" + params);
                UserWrapper.getAccessToken(mContext, params, new SdkHttpListener() {
                    @Override
                    public void onError() {
                        // mLogined is cleared, but the user and ids of an earlier login are kept.
                        setLogined(false);
                        listener.onFailed(5, "getAccessToken onError");
                    }

                    @Override
                    public void onResponse(String data) {
                        LoginCallbackDataInfo loginData = UserWrapper.handlerLoginDataFromServer(data);
                        // A null result from handlerLoginDataFromServer is reported the same way
                        // as a network error, with code 5.
                        if (loginData == null) {
                            setLogined(false);
                            listener.onFailed(5, "getAccessToken error");
                        } else {
                            sUid = loginData.pid;
                            userIDPrefix = loginData.pid_prefix;
                            userType = loginData.user_type;
                            setLogined(true);
                            // The message is the verified login as JSON with pid, pid_prefix,
                            // user_type and access_token (LoginCallbackDataInfo.toString).
                            listener.onSuccessed(2, loginData.toString());
                        }
                    }
                });
            }
        });
    }

    public String getLoginUserType() {
        return userType;
    }

    public String getPluginId() {
        return mPluginId;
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
        return userIDPrefix;
    }

    public String getUserIDWithPrefix() {
        // Example: prefix "rg_" and id "123" give "rg_123". Both parts are "" before the first
        // verified login.
        return getUserIDPrefix() + getUserID();
    }

    /**
     * Whether the logged-in user is still a guest.
     */
    public boolean isTourist() {
        // mUser is set as soon as the sign-in SDK answers, even if the server check then fails, so
        // mLogined is needed to ignore an unverified user.
        return mLogined && mUser != null && mUser.isGuest();
    }
}
