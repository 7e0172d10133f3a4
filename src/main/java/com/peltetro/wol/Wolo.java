/*
 * Hosts the engine activity and ties a channel SDK delegate to its lifecycle. onCreate initialises
 * Rongyun, builds the delegate and hands it this activity. Each later callback, including new
 * intents and activity results, is passed on after the engine's own handling.
 */
package com.peltetro.wol;

import android.content.Intent;
import android.os.Bundle;

import com.peltetro.sdk.SDKDelegate;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity; the game itself runs in the engine, and a tapped local notification opens
 * it again.
 */
public class Wolo extends Cocos2dxActivity {

	/** The SDK delegate that Lua calls. */
	public static SDKDelegate sdkDelegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Rongyun.init(this);
		// The field is static and each onCreate replaces it, so Lua and the tests reach
		// Wolo.sdkDelegate without holding the activity.
		sdkDelegate = new SDKDelegate();
		sdkDelegate.initDelegate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdkDelegate.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdkDelegate.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdkDelegate.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdkDelegate.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdkDelegate.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdkDelegate.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdkDelegate.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdkDelegate.onActivityResult(requestCode, resultCode, data);
	}
}
