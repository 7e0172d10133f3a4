/*
 * Stand-in for the chat service SDK's message (outside code, not to be had here): one message
 * stored by the in-memory RongIMClient stand-in.
 */
package io.rong.imlib.model;

public class Message {

	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final int messageId;
	private final String senderUserId;
	private final MessageContent content;
	private final long sentTime;

	public Message(Conversation.ConversationType conversationType, String targetId, int messageId,
			String senderUserId, MessageContent content, long sentTime) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.messageId = messageId;
		this.senderUserId = senderUserId;
		this.content = content;
		this.sentTime = sentTime;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getMessageId() {
		return messageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageContent getContent() {
		return content;
	}

	public long getSentTime() {
		return sentTime;
	}
}
