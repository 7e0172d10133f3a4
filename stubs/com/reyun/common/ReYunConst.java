/* Stand-in for the attribution SDK's settings (outside code). */
package com.reyun.common;

public class ReYunConst {

	public static boolean DebugMode = false;
}
