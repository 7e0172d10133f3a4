/*
 * Pay callbacks chosen by code: 0 success, 1 fail, 2 cancel.
 */
package com.peltetra.framework.controller;

/**
 * The result of RSDKPlatform.pay.
 */
public interface PayListener {

    void onPaySuccess(String msg);

    void onPayFail(String msg);

    void onPayCancel(String msg);
}
