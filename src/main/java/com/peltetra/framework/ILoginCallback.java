package com.peltetra.framework;

/**
 * The result of a step of a user plugin's SDK (init, login, access token), with its result code.
 */
public interface ILoginCallback {

    void onSuccessed(int code, String msg);

    void onFailed(int code, String msg);
}
