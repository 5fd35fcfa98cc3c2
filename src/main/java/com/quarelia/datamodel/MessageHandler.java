/*
 * A task listener that forwards events to an optional progress node and to the owner's log.
 * onMessage shows the resource name as indeterminate progress when a node is present, and always
 * appends a prefixed entry to owner.log. onComplete appends the message and stores a
 * RuntimeException wrapping an OperationException in owner.failure, so every completion callback
 * is recorded as a failure. Both prefixes come from the two-entry STRINGS table filled in the
 * static initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.util.OperationException;

class MessageHandler implements TaskListener {
	final com.quarelia.util.TaskNode listener;
	final RoutineExecutor owner;
	private static final String[] STRINGS;

	static {
		// The string table is stored encoded in one packed string
		String[] strings = new String[2];
		unpack("", '\u0011', strings);
		STRINGS = strings;
	}

	/**
	 * Splits a packed string into length-prefixed chunks and decodes each of them
	 * into the given array.
	 */
	private static void unpack(String packed, char firstLength, String[] out) {
		// Writing starts at index 0, and the table has room for only two entries.
		int count = 0;
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return;
		while (true) {
			out[count++] = decode(packed.substring(pos, pos + length));
			pos += length;
			if (pos >= packed.length()) {
				return;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 74;
				break;
			case 4:
				key = 87;
				break;
			case 5:
				key = 3;
				break;
			default:
				key = 4;
				break;
			}
			// XOR with (18 ^ key) is its own inverse for each position.
			chars[i] = (char) (chars[i] ^ (18 ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	MessageHandler(RoutineExecutor owner, com.quarelia.util.TaskNode listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onMessage(LogRecord msg, String resourceName) {
		// A null listener is allowed, and then only the log is updated.
		if (listener != null) {
			listener.setIndeterminate(resourceName);
		}
		owner.log.append(STRINGS[0] + resourceName);
	}

	@Override
	public void onComplete(LogRecord msg) {
		owner.log.append(STRINGS[1] + msg.getMessage());
		// Each call replaces any failure stored earlier, so owner.failure holds the latest
		// message.
		owner.failure = new RuntimeException(new OperationException(msg.getMessage()));
	}
}
