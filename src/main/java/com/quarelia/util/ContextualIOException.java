package com.quarelia.util;

import com.quarelia.bean.Bean;
import java.io.IOException;

/**
 * An exception that marks a context in the prefix.
 * This prefix can be used to mark messages for better reporting, and it must
 * be set in the constructor.
 */
public class ContextualIOException extends IOException implements Marker {
	private final String prefix;
	private static Bean[] handlers;
	private static final String CAUSE_PREFIX;

	static {
		if (getHandlers() != null) {
			setHandlers(new Bean[1]);
		}
		CAUSE_PREFIX = decode("", 117);
	}

	/**
	 * Construct the exception with the given message and no prefix.
	 *
	 * @param message the error message
	 */
	public ContextualIOException(String message) {
		this((String) null, message);
	}

	/**
	 * Constructs an exception with a prefix and a message.
	 *
	 * @param prefix  the prefix marking a context
	 * @param message the error message
	 */
	public ContextualIOException(String prefix, String message) {
		super(message);
		this.prefix = prefix;
	}

	/**
	 * Create an exception to wrap the given throwable and prefix it with the
	 * given message.
	 *
	 * @param message The error message
	 * @param cause   throwable to wrap
	 */
	public ContextualIOException(String message, Throwable cause) {
		this((String) null, message, cause);
	}

	/**
	 * Create an exception with a prefix to wrap the given throwable and prefix its message.
	 *
	 * @param prefix  the prefix marking a context
	 * @param message The error message
	 * @param cause   throwable to wrap
	 */
	public ContextualIOException(String prefix, String message, Throwable cause) {
		super(message + describe(cause));
		this.prefix = prefix;
		initCause(cause);
	}

	/**
	 * Gets the prefix / context of this execution.
	 *
	 * @return the context string in this IO Exception
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Creates a description of the exception for the message.
	 *
	 * @param t the exception
	 * @return the description of the exception, or an empty string if it has no message
	 */
	private static String describe(Throwable t) {
		if (t.getMessage() != null) {
			return CAUSE_PREFIX + t.getMessage();
		}
		return "";
	}

	public static void setHandlers(Bean[] newhandlers) {
		handlers = newhandlers;
	}

	public static Bean[] getHandlers() {
		return handlers;
	}

	// Decodes an obfuscated string constant.
	private static String decode(String s, int key) {
		char[] chars = s.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 28;
				break;
			case 1:
				mask = 115;
				break;
			case 2:
				mask = 108;
				break;
			case 3:
				mask = 55;
				break;
			case 4:
				mask = 107;
				break;
			case 5:
				mask = 40;
				break;
			default:
				mask = 14;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
