package com.peltetra.framework;

import java.util.Hashtable;

/**
 * An analytics plugin. RSDKPlatform sends the game's events to every one loaded through
 * logEvent(String, Hashtable).
 */
public interface InterfaceAnalytics {

    void setDebugMode(boolean debug);

    void startSession();

    void setSessionContinueMillis(int millis);

    void stopSession();

    void logEvent(String eventId);

    void logEvent(String eventId, Hashtable<String, String> paramMap);

    void logTimedEventBegin(String eventId);

    void logTimedEventEnd(String eventId);

    void setCaptureUncaughtException(boolean enabled);

    void logError(String errorId, String message);

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();
}
