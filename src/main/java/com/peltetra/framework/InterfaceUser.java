package com.peltetra.framework;

/**
 * A user (account) plugin. Its results go to UserWrapper.onActionResult as codes: init 0 ok / 1 fail,
 * login 2 ok / 5 fail, logout 15 ok / 16 not logged in, bind 33 ok / 32 fail / 34 cancel. Functions
 * outside this interface are found with isSupportFunction and called by name.
 */
public interface InterfaceUser {

    void setDebugMode(boolean debug);

    void login();

    boolean isLogined();

    String getUserID();

    String getUserIDPrefix();

    String getUserIDWithPrefix();

    String getLoginUserType();

    void setGameUserInfo(GameUserInfo info);

    boolean isSupportFunction(String functionName);

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();
}
