/*
 * Describes the SCORE value kind for doubles: the value class is Double whatever the fields or
 * resolver, and the display name and localized formatted text come from a string table decoded
 * once at class load.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.Messages;

public final class ScoreDoubleType extends ValueType5<Double> {

	private static final String[] STRINGS;

	static {
		// Decode the length-prefixed, XOR-encoded string table
		final int[] mask = { 41, 81, 41, 59, 97, 43, 27 };
		final String encoded = "";
		final String[] strings = new String[2];
		int count = 0;
		// The first entry is 101 chars long; each later entry is preceded by one char whose code
		// gives that entry's length.
		int length = 101;
		int pos = 0;
		if (encoded.length() != 0) while (true) {
			char[] chars = encoded.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (54 ^ mask[index % 7]));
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
		return ValueKind.SCORE;
	}

	@Override
	public Class<Double> getValueClass(List<Item> fieldset, ExpressionNode resolver) {
		return Double.class;
	}

	@Override
	public String getDisplayName() {
		// The display name uses the second table entry and the formatted text the first, reversed
		// from the choice type.
		return STRINGS[1];
	}

	@Override
	public String getFormatted(boolean inverse) {
		return Messages.localize(STRINGS[0]);
	}
}
