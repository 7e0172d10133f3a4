package com.peltetra.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * What the plugins share: the plugin list of the settings (ids and names by class name), the main
 * thread, and the game activity's lifecycle, which goes to every IActivityCallback registered.
 */
public class PluginWrapper {

    private static final ArrayList<IActivityCallback> sActivityCallbacks = new ArrayList<IActivityCallback>();
    private static final Hashtable<String, String> sPluginIds = new Hashtable<String, String>();
    private static final Hashtable<String, String> sPluginNames = new Hashtable<String, String>();

    /**
     * Takes the settings' plugin list (objects with "class", "id" and "name") and forgets the
     * callbacks of the plugins made before.
     */
    public static void init(JSONArray plugins) throws JSONException {
        sActivityCallbacks.clear();
        sPluginIds.clear();
        sPluginNames.clear();
        for (int i = 0; i < plugins.length(); i++) {
            JSONObject plugin = plugins.getJSONObject(i);
            sPluginIds.put(plugin.getString("class"), plugin.getString("id"));
            sPluginNames.put(plugin.getString("class"), plugin.getString("name"));
        }
    }

    /**
     * @param className the plugin's class name, with or without its package
     */
    public static String getSupportPluginId(String className) {
        return sPluginIds.get(className.substring(className.lastIndexOf('.') + 1));
    }

    public static String getSupportPluginName(String className) {
        return sPluginNames.get(className.substring(className.lastIndexOf('.') + 1));
    }

    public static void setActivityCallback(IActivityCallback callback) {
        sActivityCallbacks.add(callback);
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postOnMainThread(runnable);
        }
    }

    public static void postOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void onStart() {
        for (IActivityCallback callback : sActivityCallbacks) {
            callback.onStart();
        }
    }

    public static void onRestart() {
        for (IActivityCallback callback : sActivityCallbacks) {
            callback.onRestart();
        }
    }

    public static void onResume() {
        for (IActivityCallback callback : sActivityCallbacks) {
            callback.onResume();
        }
    }

    public static void onPause() {
        for (IActivityCallback callback : sActivityCallbacks) {
            callback.onPause();
        }
    }

    public static void onStop() {
        for (IActivityCallback callback : sActivityCallbacks) {
            callback.onStop();
        }
    }

    public static void onDestroy() {
        for (IActivityCallback callback : sActivityCallbacks) {
            callback.onDestroy();
        }
    }

    public static void onNewIntent(Intent intent) {
        for (IActivityCallback callback : sActivityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : sActivityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
