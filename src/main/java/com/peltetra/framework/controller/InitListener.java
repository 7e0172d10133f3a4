package com.peltetra.framework.controller;

/**
 * The result of RSDKPlatform.init: the user plugin's init result.
 */
public interface InitListener {

    void onInitSuccess(String msg);

    void onInitFail(String msg);
}
