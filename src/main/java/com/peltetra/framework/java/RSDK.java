package com.peltetra.framework.java;

import com.peltetra.framework.Wrapper;

/**
 * The framework's settings as the plugins read them.
 */
public class RSDK {

    /**
     * The sub app id (the channel) of the shipped settings.
     */
    public static String getSubAppId() {
        return Wrapper.getDeveloperInfo().get("sub_app_id");
    }
}
