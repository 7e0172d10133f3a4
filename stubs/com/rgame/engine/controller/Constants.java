/*
 * Stand-in for the sign-in SDK's constants (outside code, not to be had here): the flag that says
 * whether the toolbar may show.
 */
package com.rgame.engine.controller;

public class Constants {

	public static boolean toolBar_control = true;
}
