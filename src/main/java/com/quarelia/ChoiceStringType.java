/*
 * Describes the CHOICE value kind for strings: the value class is String whatever the fields or
 * resolver, and the display name and localized formatted text come from a string table decoded
 * once at class load.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.Messages;

public final class ChoiceStringType extends ValueType5<String> {

	private static final String[] STRINGS;

	static {
		// Decode the length-prefixed, XOR-encoded string table
		final int[] mask = { 40, 75, 65, 91, 110, 100, 4 };
		final String encoded = "";
		final String[] strings = new String[2];
		int count = 0;
		// The first entry is 18 chars long; each later entry is preceded by one char whose code
		// gives that entry's length.
		int length = 18;
		int pos = 0;
		if (encoded.length() > 0) while (true) {
			char[] chars = encoded.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (5 ^ mask[index % 7]));
			} while (++index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += length;
			if (pos >= encoded.length()) {
				break;
			}
			length = encoded.charAt(pos);
			pos++;
		}
		STRINGS = strings;
	}

	@Override
	protected ValueKind getType() {
		return ValueKind.CHOICE;
	}

	@Override
	public Class<String> getValueClass(List<Item> fieldset, ExpressionNode resolver) {
		return String.class;
	}

	@Override
	public String getDisplayName() {
		return STRINGS[0];
	}

	@Override
	public String getFormatted(boolean inverse) {
		// The inverse flag does not change the result.
		return Messages.localize(STRINGS[1]);
	}
}
