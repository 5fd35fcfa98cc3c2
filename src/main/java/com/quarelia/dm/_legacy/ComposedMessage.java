package com.quarelia.dm._legacy;

/**
 * An e-mail message as the e-mail options build it: its body text and the MIME type of that body.
 */
public class ComposedMessage {

	/** The body text. */
	public String body;

	/** The MIME type of the body (plain text or HTML). */
	public String options;

	public ComposedMessage(String body, String options) {
		this.body = body;
		this.options = options;
	}
}
