/*
 * Bind callbacks, chosen by user action codes 33, 32 and 34.
 */
package com.peltetra.framework.controller;

/**
 * The result of RSDKPlatform.bindAccount.
 */
public interface BindAccountListener {

    void onBindSuccess(String msg);

    void onBindFail(String msg);

    void onBindcancel();
}
