package com.quarelia;

/** The receipt for a sent message: it names the message the other side received. */
public class ReceiptMessage extends ModelSource {
	public ChatMessage6 sentMessage;
}
