/*
 * Receives each incoming IM message from the SDK and hands it to the Lua handler stored in
 * Rongyun.receiveMessageListener. The message goes as a JSON string with the same fields
 * getHistoryMessage uses.
 */
package com.peltetro.wol;

import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class RongyunReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

	private Cocos2dxActivity app = null;

	public RongyunReceiveMessageListener(Cocos2dxActivity activity) {
		this.app = activity;
	}

	@Override
	public boolean onReceived(final Message msg, final int left) {

		// Work is posted to the GL thread, where the Lua bridge is called; msg is final so the
		// Runnable can capture it.
		app.runOnGLThread(new Runnable() {

			public void run() {

				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("code", 1);
					jsonObject.put("type", msg.getConversationType().getValue());
					jsonObject.put("messageId", msg.getMessageId());
					jsonObject.put("targetId", msg.getTargetId());
					jsonObject.put("senderId", msg.getSenderUserId());
					// Content that is not a TextMessage throws here; the catch prints it and
					// nothing reaches Lua for that message.
					TextMessage textMessage = (TextMessage) msg.getContent();
					jsonObject.put("content", textMessage.getContent());
					jsonObject.put("timestamp", msg.getSentTime());
					Log.d("Rongyun", "onReceived:onSuccess" + textMessage.getContent());
					Cocos2dxLuaJavaBridge.retainLuaFunction(Rongyun.receiveMessageListener);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Rongyun.receiveMessageListener,
							jsonObject.toString());
					Cocos2dxLuaJavaBridge.releaseLuaFunction(Rongyun.receiveMessageListener);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// Returns true at once, before the posted Runnable has run.
		return true;
	}

}
