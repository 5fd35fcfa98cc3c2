/*
 * Passes task events to a script session. Progress messages update an optional task node and are
 * written to the session log. Completion and close records are logged and stored on the session as
 * a pending error built from the record's message. Log prefixes come from a three-entry table
 * built once at class load.
 */
package com.quarelia.datamodel;

class ErrorHandler2 implements TaskListener {

	final com.quarelia.util.TaskNode listener;
	final ScriptSession context;

	ErrorHandler2(ScriptSession context, final com.quarelia.util.TaskNode listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * The listener may be null, and the message is logged either way, with prefix entry 1.
	 */
	@Override public void onMessage(LogRecord record, String message) {
		if (this.listener != null)
			this.listener.setIndeterminate(message);
		this.context.logger.logMessage(messagePrefixes[1] + message);
	}

	/**
	 * This replaces any earlier pendingError, as onClose does. The message is wrapped in a
	 * MessageException, which is wrapped in a RuntimeException.
	 */
	@Override public void onComplete(LogRecord record) {
		this.context.logger.logMessage(messagePrefixes[0] + record.getMessage());
		this.context.pendingError = new RuntimeException(new com.quarelia.util.MessageException(record.getMessage()));
	}

	@Override public void onClose(LogRecord record) {
		this.context.logger.logMessage(messagePrefixes[2] + record.getMessage());
		this.context.pendingError = new RuntimeException(new com.quarelia.util.MessageException(record.getMessage()));
	}

	private final static String[] messagePrefixes;

	static {
		// entries are stored back to back, each followed by the length of the next one
		final String encoded = "";
		final StringBuilder sb = new StringBuilder(7);
		String[] arr = new String[3];
		int i = 0;
		int length = 7;
		int index = -1;
		// The first entry's length is fixed at 7, and index++ at the loop top skips the length
		// char after each entry. For example, entries of 7 and 4 chars read substring(0,7), take
		// length = charAt(7), then read substring(8,12).
		if (encoded.length() > 0) while (true) {
			index++;
			final String part = encoded.substring(index, index + length);
			sb.setLength(0);
			int i2 = 0;
			do {
				int mask = i2 % 7;
				switch (mask) {
				case 0:
					sb.append((char)(part.charAt(i2) ^ ('X' ^ 53)));
					break;

				case 1:
					sb.append((char)(part.charAt(i2) ^ ('X' ^ 58)));
					break;

				case 2:
					sb.append((char)(part.charAt(i2) ^ ('X' ^ 56)));
					break;

				case 3:
					sb.append((char)(part.charAt(i2) ^ ('X' ^ 61)));
					break;

				case 4:
					sb.append((char)(part.charAt(i2) ^ ('X' ^ 123)));
					break;

				case 5:
					sb.append((char)(part.charAt(i2) ^ ('X' ^ 18)));
					break;

				default:
					sb.append((char)(part.charAt(i2) ^ ('X' ^ 51)));
					break;
				}
				i2++;
			} while (i2 < part.length());
			arr[i++] = sb.toString().intern();
			if ((index += length) >= encoded.length()) {
				break;
			}
			length = encoded.charAt(index);
		}
		messagePrefixes = arr;
	}
}
