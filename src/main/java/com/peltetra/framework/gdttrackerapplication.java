package com.peltetra.framework;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's Application. It reads the ad tracker's two switches ("open" or not) from the
 * manifest's meta-data GDT_ACTIVATE_SWITCH and GDT_PAY_STATIC_SWITCH when the app starts.
 */
public class gdttrackerapplication extends Application {

    private static String activateSwitch = "";
    private static String payStaticSwitch = "";

    public static String getActivateSwitch() {
        return activateSwitch;
    }

    public static String getPayStaticSwitch() {
        return payStaticSwitch;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                activateSwitch = metaData.getString("GDT_ACTIVATE_SWITCH", "");
                payStaticSwitch = metaData.getString("GDT_PAY_STATIC_SWITCH", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
