package com.quarelia.dm._legacy;

/**
 * The message text of an e-mail and its format: the MIME type that the text is sent as.
 */
public class Matcher2 {

	/** The message text. */
	public String message;

	/** The MIME type of the message text. */
	public String format;

	public Matcher2(String message, String format) {
		this.message = message;
		this.format = format;
	}
}
