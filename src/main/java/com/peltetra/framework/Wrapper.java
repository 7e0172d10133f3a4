package com.peltetra.framework;

import java.util.Hashtable;

/**
 * The developer info that RSDKPlatform.init sets before it creates the plugins: appKey, appSecret,
 * privateKey and every value of the settings file (sub_app_id, login_url, pay_url, pay_query_url).
 */
public class Wrapper {

    private static Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();

    public static Hashtable<String, String> getDeveloperInfo() {
        return sDeveloperInfo;
    }

    public static void setDeveloperInfo(Hashtable<String, String> developerInfo) {
        sDeveloperInfo = developerInfo;
    }
}
