/*
 * Stand-in for the chat service SDK's client (outside code, not to be had here): a small working
 * replacement that keeps everything in memory. A token names its user (the user id is the token's
 * text; an empty or missing one is incorrect). Conversations hold their messages in id order; ids
 * start at 1, so a non-positive id asks history from the newest message. A message from another
 * user comes in only through receive(...), and dropConnection() stands for a lost connection; both
 * are this replacement's own entry points. Callbacks run at once on the caller's thread.
 */
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

	public enum ErrorCode {
		NOT_INIT("client not initialised"), NOT_CONNECTED("not connected"), NOT_IN_CHATROOM("not in the chat room");

		private final String message;

		ErrorCode(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	public interface ConnectCallback {
		void onSuccess(String userId);

		void onError(ErrorCode errorCode);

		void onTokenIncorrect();
	}

	public interface OperationCallback {
		void onSuccess();

		void onError(ErrorCode errorCode);
	}

	public interface ResultCallback<T> {
		void onSuccess(T t);

		void onError(ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			DISCONNECTED
		}

		void onChanged(ConnectionStatus status);
	}

	private static RongIMClient instance = null;
	private static OnReceiveMessageListener receiveListener = null;
	private static ConnectionStatusListener statusListener = null;

	/** Messages of each conversation, keyed by type and target id. */
	private final Map<String, List<Message>> conversations = new LinkedHashMap<String, List<Message>>();
	private final Set<Message> unread = new HashSet<Message>();
	private final Set<String> chatRooms = new HashSet<String>();
	private String token = null;
	private String userId = null;
	private int lastMessageId = 0;

	/** A new client for the app key, with nothing stored. */
	public static void init(Context context, String appKey) {
		instance = new RongIMClient();
	}

	public static RongIMClient getInstance() {
		return instance;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		statusListener = listener;
	}

	public static void connect(String token, ConnectCallback callback) {
		if (instance == null) {
			callback.onError(ErrorCode.NOT_INIT);
		} else if (token == null || token.isEmpty()) {
			callback.onTokenIncorrect();
		} else {
			instance.token = token;
			instance.userId = token;
			callback.onSuccess(token);
		}
	}

	/** Connects again with the last token. */
	public void reconnect(ConnectCallback callback) {
		connect(token, callback);
	}

	/** This replacement's own entry: the connection is lost, and the status listener hears it. */
	public void dropConnection() {
		userId = null;
		if (statusListener != null) {
			statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
		}
	}

	public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
		if (userId == null) {
			callback.onError(ErrorCode.NOT_CONNECTED);
		} else {
			chatRooms.add(roomId);
			callback.onSuccess();
		}
	}

	public void quitChatRoom(String roomId, OperationCallback callback) {
		chatRooms.remove(roomId);
		callback.onSuccess();
	}

	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
		if (userId == null) {
			callback.onError(null, ErrorCode.NOT_CONNECTED);
		} else if (type == Conversation.ConversationType.CHATROOM && !chatRooms.contains(targetId)) {
			callback.onError(null, ErrorCode.NOT_IN_CHATROOM);
		} else {
			Message message = store(type, targetId, userId, content);
			callback.onAttached(message);
			callback.onSuccess(message);
		}
	}

	/**
	 * This replacement's own entry for a message from another user: it is stored unread and handed
	 * to the receive listener. Answers the stored message.
	 */
	public Message receive(Conversation.ConversationType type, String targetId, String senderUserId,
			MessageContent content) {
		Message message = store(type, targetId, senderUserId, content);
		unread.add(message);
		if (receiveListener != null) {
			receiveListener.onReceived(message, 0);
		}
		return message;
	}

	private Message store(Conversation.ConversationType type, String targetId, String senderUserId,
			MessageContent content) {
		List<Message> messages = conversations.get(key(type, targetId));
		if (messages == null) {
			messages = new ArrayList<Message>();
			conversations.put(key(type, targetId), messages);
		}
		Message message = new Message(type, targetId, ++lastMessageId, senderUserId, content,
				System.currentTimeMillis());
		messages.add(message);
		return message;
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type + "/" + targetId;
	}

	private List<Message> messages(Conversation.ConversationType type, String targetId) {
		List<Message> messages = conversations.get(key(type, targetId));
		return messages == null ? new ArrayList<Message>() : messages;
	}

	/** The stored messages older than oldestMessageId, newest first, at most count. */
	public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId,
			int oldestMessageId, int count) {
		List<Message> messages = messages(type, targetId);
		List<Message> older = new ArrayList<Message>();
		for (int i = messages.size() - 1; i >= 0 && older.size() < count; i--) {
			if (oldestMessageId <= 0 || messages.get(i).getMessageId() < oldestMessageId) {
				older.add(messages.get(i));
			}
		}
		return older;
	}

	public List<Conversation> getConversationList(Conversation.ConversationType... types) {
		List<Conversation> list = new ArrayList<Conversation>();
		for (Map.Entry<String, List<Message>> entry : conversations.entrySet()) {
			for (Conversation.ConversationType type : types) {
				if (entry.getKey().startsWith(type + "/")) {
					List<Message> messages = entry.getValue();
					String targetId = entry.getKey().substring((type + "/").length());
					int latest = messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getMessageId();
					list.add(new Conversation(type, targetId, latest));
				}
			}
		}
		return list;
	}

	public void getConversationList(ResultCallback<List<Conversation>> callback) {
		callback.onSuccess(getConversationList(Conversation.ConversationType.values()));
	}

	public int getUnreadCount(Conversation.ConversationType... types) {
		int count = 0;
		for (Message message : unread) {
			if (Arrays.asList(types).contains(message.getConversationType())) {
				count++;
			}
		}
		return count;
	}

	public int getUnreadCount(Conversation.ConversationType type, String targetId) {
		int count = 0;
		for (Message message : messages(type, targetId)) {
			if (unread.contains(message)) {
				count++;
			}
		}
		return count;
	}

	public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		unread.removeAll(messages(type, targetId));
	}

	public void clearMessages(Conversation.ConversationType type, String targetId) {
		clearMessagesUnreadStatus(type, targetId);
		messages(type, targetId).clear();
	}

	public void removeConversation(Conversation.ConversationType type, String targetId,
			ResultCallback<Boolean> callback) {
		clearMessagesUnreadStatus(type, targetId);
		boolean removed = conversations.remove(key(type, targetId)) != null;
		if (callback != null) {
			callback.onSuccess(removed);
		}
	}
}
