/*
 * Stand-in for the chat service SDK's send callbacks (outside code, not to be had here).
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

	interface ISendMediaMessageCallback {
		void onAttached(Message message);

		void onProgress(Message message, int progress);

		void onSuccess(Message message);

		void onError(Message message, RongIMClient.ErrorCode errorCode);

		void onCanceled(Message message);
	}
}
