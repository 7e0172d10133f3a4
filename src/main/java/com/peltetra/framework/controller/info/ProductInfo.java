/*
 * The order that RSDKPlatform.pay passes to the IAP plugin as a copy of this table. Setting a
 * field to null removes its key.
 */
package com.peltetra.framework.controller.info;

/**
 * An order for RSDKPlatform.pay; the IAP plugin gets it as its Hashtable.
 */
public class ProductInfo extends InfoTable {

    public void setPrice(String price) {
        put("price", price);
    }

    public void setProductId(String productId) {
        put("product_id", productId);
    }

    public void setProductName(String productName) {
        put("product_name", productName);
    }

    public void setCoinNum(String coinNum) {
        put("coin_num", coinNum);
    }

    public void setProductCount(String productCount) {
        put("product_count", productCount);
    }

    public void setProductType(String productType) {
        put("product_type", productType);
    }

    /**
     * Stored under server_id, the same key that AnalyticsInfo.setZoneID uses.
     */
    public void setZoneId(String zoneId) {
        put("server_id", zoneId);
    }

    public void setGameUserId(String gameUserId) {
        put("game_user_id", gameUserId);
    }

    /**
     * Stored as game_user_name, the key that AnalyticsInfo.setGameUserName writes.
     */
    public void setRoleUserName(String roleUserName) {
        put("game_user_name", roleUserName);
    }

    public void setRoleLevel(String roleLevel) {
        put("role_level", roleLevel);
    }

    public void setCurrency(String currency) {
        put("currency", currency);
    }

    /**
     * Passed through untouched as private_data.
     */
    public void setPrivateData(String privateData) {
        put("private_data", privateData);
    }
}
