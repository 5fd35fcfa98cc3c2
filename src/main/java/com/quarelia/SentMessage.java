package com.quarelia;

/** A chat message this side sent; a receipt for it sets its receivedDateTime and it goes into the history. */
public class SentMessage extends ChatMessage6 {

	public SentMessage() {
	}

	/** The sent message that a receipt names, as its bean came back. */
	public SentMessage(ChatMessage6 message) {
		super(message.fromName, message.toName, message.message);
		this.sentDateTime = message.sentDateTime;
	}
}
