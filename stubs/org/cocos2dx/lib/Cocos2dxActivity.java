/*
 * Stand-in for the Cocos2d-x engine's activity (outside code, not to be had here). It keeps the
 * running activity as the static context and runs "GL thread" work on the UI thread, since no
 * engine or renderer runs under the host.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
