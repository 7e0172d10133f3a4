package com.peltetra.framework.controller;

import com.peltetra.framework.controller.info.UserInfo;

/**
 * The results of RSDKPlatform.login, and of the account switches (logouts) that follow it.
 */
public interface LoginListener {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail(String msg);

    void onLoginCancel(String msg);

    void onAccountSwitchSuccess(String msg);

    void onAccountSwitchFail(String msg);

    void onAccountSwitchCancel(String msg);

    void onAntiAddictionQueryAdult(String msg);

    void onAntiAddictionQueryNoAdult(String msg);

    void onAntiAddictionQueryNoCertification(String msg);
}
