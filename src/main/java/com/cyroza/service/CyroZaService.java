package com.cyroza.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyroza.engine.controller.PTController;

/**
 * The SDK's debug window: while it runs, one small floating view shows the SDK version and the
 * app id. PTController starts it only when Constants.DEBUG is on.
 */
public class CyroZaService extends Service {

	private TextView floatView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		floatView = new TextView(this);
		floatView.setText("SDK " + PTController.SDK_VERSION + "\nappId " + PTController.getInstance().getAppId());
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(floatView, params);
	}

	@Override
	public void onDestroy() {
		((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(floatView);
		super.onDestroy();
	}
}
