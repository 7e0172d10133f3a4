/*
 * Stand-in for the chat service SDK's conversation (outside code, not to be had here): one
 * conversation of the in-memory RongIMClient stand-in, with the id of its latest message (0 when
 * it has none).
 */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE(1), CHATROOM(4);

		private final int value;

		ConversationType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private final ConversationType conversationType;
	private final String targetId;
	private final int latestMessageId;

	public Conversation(ConversationType conversationType, String targetId, int latestMessageId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.latestMessageId = latestMessageId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getLatestMessageId() {
		return latestMessageId;
	}
}
