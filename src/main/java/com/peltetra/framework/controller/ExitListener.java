package com.peltetra.framework.controller;

/**
 * RSDKPlatform.exit: onSdkExit when the SDK's own exit page let the player leave, onGameExit when
 * the game is to show its own.
 */
public interface ExitListener {

    void onSdkExit();

    void onGameExit();
}
