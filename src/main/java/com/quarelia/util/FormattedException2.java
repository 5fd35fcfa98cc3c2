/*
 * Runtime exception that keeps its own copy of the message, which getMessage prefers, and whose
 * toString formats that message through Messages.format with a format string shared by the class.
 */
package com.quarelia.util;

public class FormattedException2 extends RuntimeException {
	
	public FormattedException2() {
		super();
	}
	
	/**
	 * Reads the cause's message, so cause must be non-null; if that message is null, getMessage
	 * falls back to the superclass message, which is cause.toString().
	 */
	public FormattedException2(Throwable cause) {
		super(cause);
		this.message = cause.getMessage();
	}
	
	public FormattedException2(String message) {
		super(message);
		this.message = message;
	}
	
	public FormattedException2(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message!=null? message: super.getMessage();
	}
	
	String message;

	@Override
	public String toString() {
		// getMessage() is passed as the only format argument.
		return Messages.format(messageFormat, new Object[]{getMessage()});
	}
	
	private final static String messageFormat;

	// Decodes the format string
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 30;
				break;
			case 1:
				mask = 48;
				break;
			case 2:
				mask = 3;
				break;
			case 3:
				mask = 69;
				break;
			case 4:
				mask = 89;
				break;
			case 5:
				mask = 58;
				break;
			default:
				mask = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ (42 ^ mask));
			i++;
		} while (i < chars.length);
		messageFormat = new String(chars).intern();
	}
}
