/*
 * Weighted value that is always hidden and renders as its key's label4, a fixed text, the weight
 * and a closing parenthesis.
 */
package com.quarelia.standardviews;

public class ScalarAttribute extends WeightedValue {

	private static final String TEXT = decode("", 21);

	public ScalarAttribute() {
		weight = 0d;
	}

	public ScalarAttribute(int value) {
		weight = value;
	}

	@Override
	public String toString() {
		// The key must be an UnboundedRange or the cast throws; the int constructor's 3 prints as
		// 3.0 because weight holds a double.
		return ((UnboundedRange) key).label4 + TEXT + weight + ")";
	}

	@Override
	public boolean isHidden() {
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
			return 11;
		case 1:
			return 66;
		case 2:
			return 81;
		case 3:
			return 100;
		case 4:
			return 101;
		case 5:
			return 113;
		default:
			return 27;
		}
	}

}
