/*
 * Resolves the initial message: its behaviour, its role and its text. The constructor keeps the
 * given behaviour, or USER_MESSAGE if it is null. It then takes the caller's text for that
 * behaviour and falls back to a default from the static strings table. The table is filled once at
 * class load by unpack and decode, and the title and both role defaults are read from it, the role
 * defaults through Messages.getString.
 */
package com.quarelia;

import com.quarelia.util.Messages;

class MessageSpec {
	public final InitialMessageBehaviour type;
	public final MessageRole role;
	public final boolean usesDefaultText;
	public final String text;
	private final String title;
	private final String assistantText;
	private final String userText;

	MessageSpec(InitialMessageBehaviour type, String noMessageText, String assistantMessage, String userMessage) {
		String tmp_strs[] = strings;
		this.title = tmp_strs[(1)];
		this.assistantText = Messages.getString(tmp_strs[(3)]);
		this.userText = Messages.getString(tmp_strs[(2)]);
		// A null behaviour becomes USER_MESSAGE, and NO_MESSAGE and every other value are kept as
		// given.
		boolean tmp_no = ((type == (InitialMessageBehaviour.NO_MESSAGE)));
		if (!tmp_no) {
			if ((type) == (null)) {
				type = InitialMessageBehaviour.USER_MESSAGE;
			}
		}
		this.type = type;
		String customText;
		String defaultText;
		switch (type) {
		case ASSISTANT_MESSAGE :
			customText = assistantMessage;
			defaultText = assistantText;
			this.role = MessageRole.ASSISTANT;
			break;
		case USER_MESSAGE :
			customText = userMessage;
			defaultText = userText;
			this.role = MessageRole.USER;
			break;
		case NO_MESSAGE :
			customText = noMessageText;
			defaultText = strings[(0)];
			this.role = null;
			break;
		default :
			// Any behaviour without a case above ends construction with IllegalStateException.
			throw new IllegalStateException();
		}
		// Only a null custom text selects the default, so an empty string still counts as custom
		// text.
		this.usesDefaultText = (customText) == null;
		this.text = (customText) == null ? defaultText : customText;
	}

	private static final String strings[] = new String[4];

	static {
		int count = unpack("", '\u0274', 36, 0);
		unpack("", '\u0015', 46, count);
	}

	// Splits a packed block into length-prefixed parts and decodes each into strings, starting at start.
	private static int unpack(String packed, char firstLength, int seed, int start) {
		int index = start;
		int offset = 0;
		int length = firstLength;
		// The first part's length comes from firstLength, and each later part is preceded by one
		// char holding its length. The returned index lets the second call in the static block
		// continue filling after the first.
		if (packed.length() == 0) return index; else while (true) {
			strings[index++] = decode(packed.substring(offset, offset + length), seed);
			offset += length;
			if (offset >= packed.length()) {
				return index;
			}
			length = packed.charAt(offset);
			offset++;
		}
	}

	private static String decode(String encoded, int seed) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			// Each char is XORed with the seed XORed with a key that repeats every 7 positions, so
			// applying the same step again restores the input.
			chars[index] = (char) (chars[index] ^ (seed ^ keyAt(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 7) {
		case 0:
			return 106;
		case 1:
			return 121;
		case 2:
			return 46;
		case 3:
			return 64;
		case 4:
			return 12;
		case 5:
			return 42;
		default:
			return 34;
		}
	}
}
