/*
 * Locked weighted value keyed by a CompositeNode around the given AbstractRowSet; it starts at
 * weight 0 and renders by formatting a fixed message pattern with that weight.
 */
package com.quarelia.standardviews;

import com.quarelia.util.Messages;

public class ScalarOptionAttribute extends WeightedValue {

	private static final String TEXT = decode("", 126);

	public ScalarOptionAttribute(AbstractRowSet datasetAttr) {
		weight = 0d;
		key = new CompositeNode(datasetAttr);
	}

	@Override
	public String toString() {
		// The weight is passed already turned into text, so a new instance supplies "0.0" as the
		// pattern's single argument.
		return Messages.format(TEXT, new Object[] { "" + weight });
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String text, int seed) {
		if (text.isEmpty()) return text;
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (seed ^ keyAt(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 7) {
		case 0:
			return 94;
		case 1:
			return 17;
		case 2:
			return 72;
		case 3:
			return 88;
		case 4:
			return 60;
		case 5:
			return 2;
		default:
			return 126;
		}
	}
}
