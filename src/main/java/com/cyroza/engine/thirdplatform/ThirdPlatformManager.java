package com.cyroza.engine.thirdplatform;

/**
 * The third-party platforms the SDK hands its reports to. This app wires none, so it holds
 * nothing yet.
 */
public class ThirdPlatformManager {
}
