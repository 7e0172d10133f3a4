/*
 * Adapts the Rgame platform's account functions to the framework's InterfaceUser and reports each
 * outcome through actionResult to UserWrapper.onActionResult, with this object as the source. The
 * constructor starts SDK initialization on the main thread using the developer info from Wrapper.
 * Login, logout, account switching and binding then call RgamePlatform or the RgameWrapper
 * singleton and report numeric result codes. A successful login shows the toolbar, while a
 * successful logout hides it and clears the logged-in flag. Queries such as getUserID and
 * isLogined read straight from RgameWrapper.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.rgame.engine.RgamePlatform;
import com.rgame.engine.controller.Constants;
import com.rgame.entity.User;
import com.rgame.event.handler.UserLogoutHandler;
import com.rgame.event.handler.UserUpgradeHandler;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserRgame implements InterfaceUser {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final String  LOG_TAG     = "UserRgame";

    // ===========================================================
    // Fields
    // ===========================================================

    /**
     * Build context.
     */
    private Context              mContext    = null;

    /**
     * Event callback.
     */
    private InterfaceUser        mAdapter    = null;

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * 构造函数
     * 
     * @param pContext，it is a Context.
     */
    public UserRgame(Context pContext) {
        mContext = pContext;
        // The adapter handed to the SDK and to UserWrapper is this instance itself.
        mAdapter = this;
        // Wrapper.getDeveloperInfo() must return a non-null table, because configDeveloperInfo
        // calls toString on it.
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    /**
     * 配置开发者的信息。
     * 
     * @param pDeveloperInfo，it is a Hashtable object.
     */
    private void configDeveloperInfo(final Hashtable<String, String> pDeveloperInfo) {
        LogD("configDeveloperInfo(" + pDeveloperInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Login results during init are reduced to 0 on success and 1 on failure, dropping
                // the SDK's own code; a false return from initSDK also reports 1.
                ILoginCallback curLoginCallback = new ILoginCallback() {

                    @Override
                    public void onFailed(int code, String msg) {
                        actionResult(1, msg);
                    }

                    @Override
                    public void onSuccessed(int code, String msg) {
                        actionResult(0, msg);
                    }
                };
                if (!RgameWrapper.getInstance().initSDK(mContext, pDeveloperInfo, mAdapter, curLoginCallback)) {
                    actionResult(1, "initSDK false");
                }
            }
        });
    }

    protected void LogD(String msg) {
        try {
            Log.d(LOG_TAG, msg);
        } catch (Exception e) {
            // A failure inside Log.d is passed to LogE instead of propagating.
            LogE("LogD error", e);
        }
    }

    protected void LogE(String msg, Exception e) {
        // A null exception logs the message alone, without a stack trace.
        if (e == null) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    public void accountSwitch() {
        LogD("accountSwitch() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // On logout success the logged-in flag is cleared, the toolbar is hidden and 15 is
                // reported; when no user is logged in, 16 is reported.
                RgamePlatform.getInstance().getUserManager().requestLogout(new UserLogoutHandler() {
                    @Override
                    protected void onLogoutSuccess(User curUser) {
                        LogD("onLogoutSuccess() invoked!");
                        RgameWrapper.getInstance().setLogined(false);
                        hideToolBar();
                        actionResult(15, "");
                    }

                    @Override
                    protected void onUserNotLogin() {
                        LogD("onUserNotLogin() invoked!");
                        actionResult(16, "");
                    }
                });
            }
        });
    }

    public void actionResult(int nRet, String msg) {
        LogD("actionResult( " + nRet + ", " + msg + ") invoked!");
        UserWrapper.onActionResult(mAdapter, nRet, msg);
    }

    /**
     * 绑定帐号
     */
    public void bindAccount(String edition) {
        LogD("bindAccout() invoked!");
        // Runs on the caller's thread, unlike login and accountSwitch, and casts mContext to
        // Activity, so the context must be an Activity. Reports 33 on success, 32 on failure and
        // 34 on cancel.
        RgamePlatform.getInstance().getUserManager().requestUpgrade((Activity) mContext, new UserUpgradeHandler() {

            @Override
            protected void onUpgradeSuccess(User curUser) {
                LogD("onUpgradeSuccess() invoked!");
                actionResult(33, "bind success");
            }

            @Override
            protected void onUpgradeFailed() {
                LogD("onUpgradeFailed() invoked!");
                actionResult(32, "bind fail");
            }

            @Override
            protected void onUserCancel() {
                LogD("onUserCancel() invoked!");
                actionResult(34, "bind cancel");
            }
        });
    }

    @Override
    public String getLoginUserType() {
        return RgameWrapper.getInstance().getLoginUserType();
    }

    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");
        return RgameWrapper.getInstance().getPluginId();
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        return RgameWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");
        return RgameWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getUserID() {
        LogD("getUserID() invoked!");
        return RgameWrapper.getInstance().getUserID();
    }

    @Override
    public String getUserIDPrefix() {
        return RgameWrapper.getInstance().getUserIDPrefix();
    }

    @Override
    public String getUserIDWithPrefix() {
        return RgameWrapper.getInstance().getUserIDWithPrefix();
    }

    public void hideToolBar() {
        LogD("hideToolBar() invoked!");
        // Uses postOnMainThread rather than the runOnMainThread used by login; toolBar_control is
        // cleared before the hide.
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                Constants.toolBar_control = false;
                RgamePlatform.getInstance().getToolbarManager().hide();
            }
        });
    }

    @Override
    public boolean isLogined() {
        LogD("isLogined() invoked!");
        return RgameWrapper.getInstance().isLogined();
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        LogD("isSupportFunction(" + functionName + ") invoked!");
        boolean ret = false;
        // getMethods lists every public method, inherited ones included, and only names are
        // compared. So "bindAccount" and "logout" return true and "pay" returns false. Names of
        // Object methods such as "toString" also return true, and parameters are never checked.
        Method[] methods = UserRgame.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(functionName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public String isTourist() {
        LogD("isTourist() invoked!");
        return String.valueOf(RgameWrapper.getInstance().isTourist());
    }

    @Override
    public void login() {
        LogD("login() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RgameWrapper.getInstance().userLogin(new ILoginCallback() {
                    @Override
                    public void onFailed(int errCode, String msg) {
                        // A failure passes the SDK's own code and message through unchanged.
                        actionResult(errCode, msg);
                    }

                    @Override
                    public void onSuccessed(int code, String msg) {
                        // The toolbar is shown before the success result is reported.
                        showToolBar();
                        actionResult(code, msg);
                    }
                });
            }
        });
    }

    public void logout() {
        // Sends the same request as accountSwitch and reports the same codes, 15 and 16.
        accountSwitch();
    }

    @Override
    public void setDebugMode(boolean debug) {
        LogD("setDebugMode(" + debug + ") invoked! it is not used.");
    }

    @Override
    public void setGameUserInfo(GameUserInfo info) {
        // Only logs; info must be non-null because toString is called on it.
        LogD("setGameUserInfo(" + info.toString() + ") invoked!");
    }

    public void showToolBar() {
        LogD("showToolBar() invoked!");
        // The toolbar is shown when RgameWrapper.isTPShowToolbar is set or the login user type is
        // "0" or "1"; any other type leaves it hidden. getLoginUserType may be called twice in
        // this check.
        if (RgameWrapper.isTPShowToolbar || "0".equals(getLoginUserType()) || "1".equals(getLoginUserType())) {
            PluginWrapper.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RgamePlatform.getInstance().getToolbarManager().show();
                }
            });
        }
    }

}
