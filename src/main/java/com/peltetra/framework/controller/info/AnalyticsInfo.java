/*
 * The analytics event fields, stored by InfoTable under the keys the plugins read. logEvent adds
 * platform_user_id and channel to a copy of the table, and each plugin gets its own copy. Setting
 * a field to null removes its key, so the event carries only the fields that are set.
 */
package com.peltetra.framework.controller.info;

/**
 * The role (and order) data of an analytics event; the analytics plugins get it as the event's
 * Hashtable.
 */
public class AnalyticsInfo extends InfoTable {

    public void setGameUserID(String gameUserID) {
        put("game_user_id", gameUserID);
    }

    public void setGameUserName(String gameUserName) {
        put("game_user_name", gameUserName);
    }

    public void setRoleLevel(String roleLevel) {
        put("role_level", roleLevel);
    }

    public void setRoleVipLevel(String roleVipLevel) {
        put("role_vip_level", roleVipLevel);
    }

    /**
     * The zone id and name go out under the server_id and server_name keys.
     */
    public void setZoneID(String zoneID) {
        put("server_id", zoneID);
    }

    public void setZoneName(String zoneName) {
        put("server_name", zoneName);
    }

    /**
     * The value is stored under the plain "timestamp" key.
     */
    public void setRegistTimestamp(String registTimestamp) {
        put("timestamp", registTimestamp);
    }

    /**
     * The order fields sit beside the role fields in the same table.
     */
    public void setOrderID(String orderID) {
        put("order_id", orderID);
    }

    public void setPrice(String price) {
        put("price", price);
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

    public void setCurrency(String currency) {
        put("currency", currency);
    }

    public void setStep(String step) {
        put("step", step);
    }
}
