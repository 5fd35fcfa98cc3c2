package com.quarelia.util;

/**
 * A message shown to the user, under the name that NamedBase2 extends: the same as {@link BaseMessage}, whose text
 * is made when the message is made.
 */
public abstract class MessageBase extends BaseMessage {

	protected MessageBase(final String text) {
		super(text);
	}
}
