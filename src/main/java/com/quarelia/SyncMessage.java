package com.quarelia;

/** A message that a board session's client sends to the board's server (MessageSendDialog's chat lines): a bean of its kind. */
public class SyncMessage extends ObjectMessage {

	public SyncMessage(MessageType3 type, Object payload) {
		super(type, payload);
	}
}
