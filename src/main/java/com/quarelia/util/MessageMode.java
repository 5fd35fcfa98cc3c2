package com.quarelia.util;

/**
 * How {@link StatusMessages} puts a status and a message together.
 */
public enum MessageMode {
	/** The status (code and reason), then the message. */
	DEFAULT
}
