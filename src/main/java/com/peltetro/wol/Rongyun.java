/*
 * Static bridge between Lua scripts in a Cocos2d-x game and the io.rong IM client library. init
 * must run first: it stores the activity, builds the connect callback and registers the message
 * and connection-status listeners. luaInit then initialises the SDK with an app key and connects
 * with a token. Lua registers callback handles through addEventListener, and results go back to
 * Lua on the GL thread via Cocos2dxLuaJavaBridge. Query methods map an integer chat type to a
 * conversation type and return JSON strings built from SDK results.
 */
package com.peltetro.wol;

import android.util.Log;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

public class Rongyun {

	/**
	 * Created once by init; getInstance returns null before that.
	 */
	public static Rongyun instance = null;

	/**
	 * Set by init; used to post callbacks to the GL thread and to get the application context in
	 * luaInit.
	 */
	private static Cocos2dxActivity app;

	private static int connectListener = -1;


	private static int enterRoomListener = -1;

	private static int leaveRoomListener = -1;


	private static int sendMessageListener = -1;

	/**
	 * Public because RongyunReceiveMessageListener reads it to deliver incoming messages to Lua.
	 */
	public static int receiveMessageListener = -1;

	/**
	 * Lua handle that receives the connect outcome: the user id on success, the error message or
	 * "token error" otherwise.
	 */
	private static int chatInitedListener = -1;

	private static int getHistoryMsgListener = -1;


	private static String CHAT_RECEIVE_MESSAGE_EVENT = "rongyun_event_on_message";

	private static String CHAT_CONNECT_EVENT = "rongyun_event_on_connected";

	private static String CHAT_DISCONNECT_EVENT = "rongyun_event_on_disconnected";

	private static String CHAT_INITED_EVENT = "rongyun_event_on_inited";

	private static String CHAT_ENTER_ROOM_EVENT = "rongyun_event_on_enterroom";

	private static String CHAT_LEAVE_ROOM_EVENT = "rongyun_event_on_leaveroom";

	/**
	 * Built in init and reused by both connect and the automatic reconnect, so it is null until
	 * init has run.
	 */
	private static RongIMClient.ConnectCallback connectCallback = null;

	/**
	 * Maps an event name to one of four listener fields; an unknown name is ignored, and a repeat
	 * registration overwrites the earlier handle.
	 */
	public static void addEventListener(String event, int listener) {

		if (CHAT_RECEIVE_MESSAGE_EVENT.equals(event)) {
			receiveMessageListener = listener;
		} else if (CHAT_INITED_EVENT.equals(event)) {
			chatInitedListener = listener;
		} else if (CHAT_ENTER_ROOM_EVENT.equals(event)) {
			enterRoomListener = listener;
		} else if (CHAT_LEAVE_ROOM_EVENT.equals(event)) {
			leaveRoomListener = listener;
		}

	}


	/**
	 * The chat type integer is matched against the SDK values of CHATROOM and PRIVATE; any other
	 * value leaves type null and passes it to the SDK as is. The same mapping is repeated in the
	 * other conversation methods.
	 */
	public static void clearConversationMsg(int chatType, String targetId) {

		Conversation.ConversationType type = null;

		if (chatType == Conversation.ConversationType.CHATROOM.getValue()) {
			type = Conversation.ConversationType.CHATROOM;
		} else if (chatType == Conversation.ConversationType.PRIVATE.getValue()) {
			type = Conversation.ConversationType.PRIVATE;
		}

		RongIMClient.getInstance().clearMessages(type, targetId);

	}

	public static void clearMessagesUnreadStatus(int chatType, String targetId) {

		Conversation.ConversationType type = null;

		if (chatType == Conversation.ConversationType.CHATROOM.getValue()) {
			type = Conversation.ConversationType.CHATROOM;
		} else if (chatType == Conversation.ConversationType.PRIVATE.getValue()) {
			type = Conversation.ConversationType.PRIVATE;
		}

		RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);

	}

	/**
	 * Needs init to have set connectCallback; the outcome reaches Lua through chatInitedListener.
	 */
	public static void connect(String token) {
		RongIMClient.connect(token, connectCallback);

	}

	public static void enterRoom(String targetId, int defMessageCount) {
		RongIMClient.getInstance().joinChatRoom(targetId, defMessageCount, new RongIMClient.OperationCallback() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(RongIMClient.ErrorCode code) {

			}
		});
	}

	public static void getConversationList() {
		RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {

			@Override
			public void onSuccess(List<Conversation> conversationList) {

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}

	/**
	 * Returns the SDK's history messages for the conversation as a JSON array string. Each object
	 * carries code 1, type, messageId, targetId, senderId, content and timestamp.
	 */
	public static String getHistoryMessage(int chatType, String targetId, int messageId, int defMessageCount) {

		Log.i("getHistoryMessage", chatType + " " + targetId + " " + messageId + " " + defMessageCount);

		Conversation.ConversationType type = null;
		if (chatType == Conversation.ConversationType.CHATROOM.getValue()) {
			type = Conversation.ConversationType.CHATROOM;
		} else if (chatType == Conversation.ConversationType.PRIVATE.getValue()) {
			type = Conversation.ConversationType.PRIVATE;
		}
		List<Message> messageList = RongIMClient.getInstance().getHistoryMessages(type, targetId, messageId,
				defMessageCount);

		// Stays the string "null" if anything in the loop throws, including a null list or content
		// that is not a TextMessage, so Lua receives either the whole array or "null".
		String str = "null";
		try {
			JSONArray jsonArray = new JSONArray();
			for (Message message : messageList) {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("code", 1);
				jsonObject.put("type", message.getConversationType().getValue());
				jsonObject.put("messageId", message.getMessageId());
				jsonObject.put("targetId", message.getTargetId());
				jsonObject.put("senderId", message.getSenderUserId());
				TextMessage textMessage = (TextMessage) message.getContent();
				jsonObject.put("content", textMessage.getContent());
				jsonObject.put("timestamp", message.getSentTime());
				jsonArray.put(jsonObject);
			}
			// Example: two text messages give "[{...},{...}]", one object per message in list
			// order.
			str = jsonArray.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	public static Rongyun getInstance() {
		return instance;
	}

	/**
	 * Returns "[]" when the SDK gives no list, a JSON array with one object per private
	 * conversation otherwise, and "null" if building it fails. Both id and targetId hold the
	 * conversation's target id, and messageId holds its latest message id.
	 */
	public static String getPrivateConversationList() {
		List<Conversation> messageList = RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE);
		String str = null;
		if (messageList == null) {
			JSONArray jsonArray = new JSONArray();
			str = jsonArray.toString();
		} else {
			try {
				JSONArray jsonArray = new JSONArray();
				for (Conversation message : messageList) {

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("code", 1);
					jsonObject.put("id", message.getTargetId());
					jsonObject.put("targetId", message.getTargetId());
					jsonObject.put("chatType", message.getConversationType().getValue());
					jsonObject.put("messageId", message.getLatestMessageId());
					jsonArray.put(jsonObject);
				}
				str = jsonArray.toString();
			} catch (Exception e) {
				e.printStackTrace();
				str = "null";
			}
		}
		return str;
	}

	/**
	 * Total unread count across all conversations of the mapped type, using the same chat type
	 * mapping as clearConversationMsg.
	 */
	public static int getPrivateUnreadCount(int chatType) {

		Conversation.ConversationType type = null;
		if (chatType == Conversation.ConversationType.CHATROOM.getValue()) {
			type = Conversation.ConversationType.CHATROOM;
		} else if (chatType == Conversation.ConversationType.PRIVATE.getValue()) {
			type = Conversation.ConversationType.PRIVATE;
		}
		return RongIMClient.getInstance().getUnreadCount(type);
	}

	public static int getPrivateUnreadCountByConversation(int chatType, String targetId) {

		Conversation.ConversationType type = null;
		if (chatType == Conversation.ConversationType.CHATROOM.getValue()) {
			type = Conversation.ConversationType.CHATROOM;
		} else if (chatType == Conversation.ConversationType.PRIVATE.getValue()) {
			type = Conversation.ConversationType.PRIVATE;
		}
		return RongIMClient.getInstance().getUnreadCount(type, targetId);
	}

	/**
	 * Calling it again keeps the existing instance but replaces the activity, the connect callback
	 * and the SDK listeners.
	 */
	public static void init(Cocos2dxActivity activity) {

		if (instance == null) {
			instance = new Rongyun();
		}

		app = activity;
		connectCallback = new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(final String userId) {
				Log.d("RongIMClient", "connect:onSuccess" + userId);
				// The Lua function is called on the GL thread; the retain and release around the
				// call leave its handle's reference count as it was.
				app.runOnGLThread(new Runnable() {

					public void run() {
						Cocos2dxLuaJavaBridge.retainLuaFunction(chatInitedListener);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(chatInitedListener, userId);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(chatInitedListener);
					}
				});
			}

			@Override
			public void onError(final RongIMClient.ErrorCode errorCode) {
				Log.d("RongIMClient", "connect:onError" + errorCode.getMessage());
				// Failure paths report only when a handle above 0 has been registered, passing the
				// error's message text to Lua.
				if (chatInitedListener > 0) {
					app.runOnGLThread(new Runnable() {

						public void run() {
							Cocos2dxLuaJavaBridge.retainLuaFunction(chatInitedListener);
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(chatInitedListener, errorCode.getMessage());
							Cocos2dxLuaJavaBridge.releaseLuaFunction(chatInitedListener);
						}
					});
				}
			}

			@Override
			public void onTokenIncorrect() {
				Log.d("RongIMClient", "connect:onTokenIncorrect");
				if (chatInitedListener > 0) {
					app.runOnGLThread(new Runnable() {

						public void run() {
							Cocos2dxLuaJavaBridge.retainLuaFunction(chatInitedListener);
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(chatInitedListener, "token error");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(chatInitedListener);
						}
					});
				}
			}
		};
		// Incoming messages are forwarded to Lua by RongyunReceiveMessageListener through
		// receiveMessageListener.
		RongIMClient.setOnReceiveMessageListener(new RongyunReceiveMessageListener(app));

		RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
			@Override
			public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
				// On a DISCONNECTED status the client reconnects with the same callback, so
				// chatInitedListener hears the outcome again.
				if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
					Log.d("rongyun", "融云连接状态监听--> " + connectionStatus.toString());
					RongIMClient.getInstance().reconnect(connectCallback);
				}

			}
		});
	}

	public static void leaveRoom(String targetId) {
		// A null target or a missing client instance returns without doing anything; the quit
		// outcome is only logged.
		if (targetId == null) {
			return;
		}
		RongIMClient client = RongIMClient.getInstance();
		if (client == null) {
			return;
		}
		client.quitChatRoom(targetId, new RongIMClient.OperationCallback() {

			@Override
			public void onSuccess() {
				Log.d("RongIMClient", "leaveRoom:onSuccess");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.d("RongIMClient", "leaveRoom:onError");
			}
		});
	}


	/**
	 * Needs init first, since app supplies the application context; the SDK is initialised with
	 * the app key and then connected with the token.
	 */
	public static void luaInit(String appkey, String token) {
		RongIMClient.init(app.getApplicationContext(), appkey);
		connect(token);
	}

	public static void removeConversation(int chatType, String targetId) {
		Conversation.ConversationType type = null;
		if (chatType == Conversation.ConversationType.CHATROOM.getValue()) {
			type = Conversation.ConversationType.CHATROOM;
		} else if (chatType == Conversation.ConversationType.PRIVATE.getValue()) {
			type = Conversation.ConversationType.PRIVATE;
		}

		RongIMClient.getInstance().removeConversation(type, targetId, null);
	}

	public static void sendMessage(int chatType, String targetId, String content) {
		RongIMClient client = RongIMClient.getInstance();
		TextMessage textMessage = new TextMessage(content);
		// Defaults to CHATROOM and only the PRIVATE value switches it, so every other chat type is
		// sent as a chat room message. The send callbacks are all empty, so Lua is not told
		// whether sending worked.
		Conversation.ConversationType type = Conversation.ConversationType.CHATROOM;
		if (chatType == Conversation.ConversationType.PRIVATE.getValue()) {
			type = Conversation.ConversationType.PRIVATE;
		}
		client.sendMessage(type, targetId, textMessage, null, null, new IRongCallback.ISendMediaMessageCallback() {

			@Override
			public void onSuccess(Message message) {
			}

			@Override
			public void onProgress(Message message, int progress) {

			}

			@Override
			public void onError(Message message, RongIMClient.ErrorCode code) {

			}

			@Override
			public void onCanceled(Message message) {

			}

			@Override
			public void onAttached(Message message) {

			}
		});

	}


	/**
	 * Builds and sends a TextMessage from content exactly as sendMessage does, with the same chat
	 * type defaulting.
	 */
	public static void sendVoiceMessage(int chatType, String targetId, String content) {
		RongIMClient client = RongIMClient.getInstance();
		TextMessage textMessage = new TextMessage(content);
		Conversation.ConversationType type = Conversation.ConversationType.CHATROOM;
		if (chatType == Conversation.ConversationType.PRIVATE.getValue()) {
			type = Conversation.ConversationType.PRIVATE;
		}
		client.sendMessage(type, targetId, textMessage, null, null, new IRongCallback.ISendMediaMessageCallback() {

			@Override
			public void onSuccess(Message message) {
			}

			@Override
			public void onProgress(Message message, int progress) {

			}

			@Override
			public void onError(Message message, RongIMClient.ErrorCode code) {

			}

			@Override
			public void onCanceled(Message message) {

			}

			@Override
			public void onAttached(Message message) {

			}
		});
	}

}
