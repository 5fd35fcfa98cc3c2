package com.quarelia.util;

/**
 * A message shown to the user: its text is made when the message is made (PlainMessage from a message key,
 * SizedMessage with the sizes before and after).
 */
public abstract class BaseMessage {

	private final String text;

	protected BaseMessage(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
