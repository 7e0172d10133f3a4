/*
 * Stand-in for the chat service SDK's message content base class (outside code, not to be had
 * here); TextMessage is the one kind the app sends and reads.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
