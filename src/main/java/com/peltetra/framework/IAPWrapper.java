package com.peltetra.framework;

import com.peltetra.framework.controller.impl.RSDKPlatform;

/**
 * The payment plugins' way to the game.
 */
public class IAPWrapper {

    /**
     * A payment result (0 success, 1 fail, 2 cancel), handed to the PayListener of the pay in flight.
     */
    public static void onPayResult(InterfaceIAP adapter, int code, String msg) {
        RSDKPlatform.getInstance().onPayResult(code, msg);
    }
}
