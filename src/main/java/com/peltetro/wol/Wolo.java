package com.peltetro.wol;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity; the game itself runs in the engine, and a tapped local notification opens
 * it again.
 */
public class Wolo extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Rongyun.init(this);
	}
}
