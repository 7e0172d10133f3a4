package com.peltetra.framework;

import java.util.Hashtable;

/**
 * A payment plugin. It reports the result of payForProduct through IAPWrapper.onPayResult:
 * 0 success, 1 fail, 2 cancel.
 */
public interface InterfaceIAP {

    /**
     * @param productInfo the order as ProductInfo.toHashtable gives it
     */
    void payForProduct(Hashtable<String, String> productInfo);
}
