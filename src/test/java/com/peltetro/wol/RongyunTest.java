/*
 * Robolectric tests of Rongyun, the bridge between Lua and the chat client. Each test launches
 * Wolo and registers Lua handle 7 for the init event and handle 8 for incoming messages. It then
 * calls luaInit with "alice", which the client turns into user id "alice". Answers to Lua are read
 * back as "call HANDLE STRING" lines logged under the Cocos2dxLuaJavaBridge tag, and messages from
 * others come in through RongIMClient.receive.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RongyunTest {

	/** The chat types as Lua passes them: the chat SDK's own numbers. */
	private static final int PRIVATE = 1;
	private static final int ROOM = 4;

	@Before
	public void startAndConnect() {
		Robolectric.buildActivity(Wolo.class).setup();
		// These handles are the numbers that appear in the expected "call 7 ..." and "call 8 ..."
		// lines.
		Rongyun.addEventListener("rongyun_event_on_inited", 7);
		Rongyun.addEventListener("rongyun_event_on_message", 8);
		Rongyun.luaInit("appkey", "alice");
	}

	/** The last call that reached Lua: "call HANDLE STRING". */
	private static String lua() {
		String last = null;
		// The last matching log line wins, so this gives the most recent call to Lua, or null if
		// there was none.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			if (item.msg.startsWith("call ")) {
				last = item.msg;
			}
		}
		return last;
	}

	private static JSONArray history(int type, String targetId, int messageId) throws Exception {
		// History comes back as a JSON array string of at most 10 messages older than messageId,
		// newest first.
		return new JSONArray(Rongyun.getHistoryMessage(type, targetId, messageId, 10));
	}

	private static void receiveFromBob(String text) {
		// RongIMClient.receive stores the message as unread and passes it to the receive listener,
		// as if bob had sent it.
		RongIMClient.getInstance().receive(ConversationType.PRIVATE, "bob", "bob", new TextMessage(text));
	}

	@Test
	public void connectAnswersTheUserIdAndAnEmptyTokenIsATokenError() {
		// RongIMClient.connect gives the token back as the user id, so the init event carries
		// "alice".
		assertEquals("call 7 alice", lua());
		// RongIMClient.connect treats an empty token as incorrect, which reaches Lua on the init
		// handle as "token error".
		Rongyun.connect("");
		assertEquals("call 7 token error", lua());
	}

	@Test
	public void sentTextsComeBackAsHistoryNewestFirst() throws Exception {
		Rongyun.sendMessage(PRIVATE, "bob", "hi");
		Rongyun.sendVoiceMessage(PRIVATE, "bob", "voice");
		// A messageId of -1 asks for history from the newest message, since RongIMClient message
		// ids start at 1.
		JSONArray all = history(PRIVATE, "bob", -1);
		assertEquals(2, all.length());
		JSONObject newest = all.getJSONObject(0);
		assertEquals(PRIVATE, newest.getInt("type"));
		assertEquals("bob", newest.getString("targetId"));
		assertEquals("alice", newest.getString("senderId"));
		assertEquals("voice", newest.getString("content"));
		// A 5 s tolerance, because the stored timestamp was taken when the message was sent.
		assertEquals(System.currentTimeMillis(), newest.getLong("timestamp"), 5000);
		// Passing the newest message's id returns only older messages, so one page ends where the
		// next starts.
		JSONArray older = history(PRIVATE, "bob", newest.getInt("messageId"));
		assertEquals(1, older.length());
		assertEquals("hi", older.getJSONObject(0).getString("content"));
	}

	@Test
	public void privateConversationListAsJson() throws Exception {
		// The room is entered first so the room message is accepted. The list must still hold only
		// the private conversation.
		Rongyun.enterRoom("hall", 10);
		Rongyun.sendMessage(ROOM, "hall", "all");
		Rongyun.sendMessage(PRIVATE, "bob", "hi");
		JSONArray list = new JSONArray(Rongyun.getPrivateConversationList());
		assertEquals(1, list.length());
		JSONObject bob = list.getJSONObject(0);
		assertEquals("bob", bob.getString("id"));
		assertEquals(PRIVATE, bob.getInt("chatType"));
		// A conversation's messageId is expected to be that of its latest message.
		assertEquals(history(PRIVATE, "bob", -1).getJSONObject(0).getInt("messageId"), bob.getInt("messageId"));
	}

	@Test
	public void unreadCountsAfterIncomingMessagesThenCleared() throws Exception {
		receiveFromBob("yo");
		RongIMClient.getInstance().receive(ConversationType.PRIVATE, "eve", "eve", new TextMessage("hey"));
		// Two senders give two private conversations with one unread message each.
		assertEquals(2, Rongyun.getPrivateUnreadCount(PRIVATE));
		assertEquals(1, Rongyun.getPrivateUnreadCountByConversation(PRIVATE, "bob"));
		// Clearing bob's unread status leaves eve's count and keeps bob's message in history.
		Rongyun.clearMessagesUnreadStatus(PRIVATE, "bob");
		assertEquals(0, Rongyun.getPrivateUnreadCountByConversation(PRIVATE, "bob"));
		assertEquals(1, Rongyun.getPrivateUnreadCount(PRIVATE));
		assertEquals(1, history(PRIVATE, "bob", -1).length());
	}

	@Test
	public void clearMessagesThenRemoveTheConversation() throws Exception {
		receiveFromBob("yo");
		// RongIMClient.clearMessages empties the messages and their unread marks but keeps the
		// conversation's entry, so it stays listed until removeConversation.
		Rongyun.clearConversationMsg(PRIVATE, "bob");
		assertEquals("[]", Rongyun.getHistoryMessage(PRIVATE, "bob", -1, 10));
		assertEquals(0, Rongyun.getPrivateUnreadCount(PRIVATE));
		assertEquals(1, new JSONArray(Rongyun.getPrivateConversationList()).length());
		Rongyun.removeConversation(PRIVATE, "bob");
		assertEquals("[]", Rongyun.getPrivateConversationList());
	}

	@Test
	public void roomTakesMessagesOnlyWhileEnteredAndCountsUnreadUntilCleared() throws Exception {
		// RongIMClient refuses a room message unless the room has been joined, so "early" and
		// "late" are expected to be dropped and only "in" stored.
		Rongyun.sendMessage(ROOM, "hall", "early");
		Rongyun.enterRoom("hall", 10);
		Rongyun.sendMessage(ROOM, "hall", "in");
		Rongyun.leaveRoom("hall");
		Rongyun.sendMessage(ROOM, "hall", "late");
		JSONArray sent = history(ROOM, "hall", -1);
		assertEquals(1, sent.length());
		assertEquals("in", sent.getJSONObject(0).getString("content"));
		assertEquals(ROOM, sent.getJSONObject(0).getInt("type"));

		RongIMClient.getInstance().receive(ConversationType.CHATROOM, "hall", "bob", new TextMessage("dawn"));
		// Despite its name, getPrivateUnreadCount counts the unread messages of whatever type it
		// is given, here the room.
		assertEquals(1, Rongyun.getPrivateUnreadCount(ROOM));
		Rongyun.clearMessagesUnreadStatus(ROOM, "hall");
		assertEquals(0, Rongyun.getPrivateUnreadCountByConversation(ROOM, "hall"));
	}

	@Test
	public void incomingMessageReachesTheReceiveListenerAsJson() throws Exception {
		receiveFromBob("yo");
		String call = lua();
		// "call 8 " is 7 characters, and the rest of the line is the message as JSON.
		assertEquals("call 8 ", call.substring(0, 7));
		JSONObject message = new JSONObject(call.substring(7));
		assertEquals("bob", message.getString("senderId"));
		assertEquals("yo", message.getString("content"));
	}

	@Test
	public void disconnectedReconnectsWithTheLastToken() throws Exception {
		// Logs are cleared so that the init line read next can only come from the reconnect.
		ShadowLog.clear();
		// Clears the client's user id and tells the status listener. The bridge is expected to
		// reconnect with the last token, which answers on the init handle again.
		RongIMClient.getInstance().dropConnection();
		assertEquals("call 7 alice", lua());
		// A send succeeds only with a connected user, so the stored message shows the reconnect
		// took effect.
		Rongyun.sendMessage(PRIVATE, "bob", "back");
		assertEquals(1, history(PRIVATE, "bob", -1).length());
	}
}
