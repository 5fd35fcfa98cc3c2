/*
 * Wraps NumberLabel so that its text is a label, a fixed separator, the superclass's number text
 * and a closing parenthesis. The attributed form passes through from the superclass unchanged.
 */
package com.quarelia.standardviews;

import java.awt.Font;
import java.text.AttributedString;
import java.text.NumberFormat;

/**
 * Like NumberLabel, but puts a label in front of the number.
 */
public class LabelledNumberFormat extends NumberLabel {

	final public String label;

	private static final String separator;

	// Decodes the separator text.
	static {
		// The separator is built once at load time by XORing each char with 30 combined with
		// mask(i % 7).
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			chars[i] = (char) (chars[i] ^ (30 ^ mask(i % 7)));
			i++;
		} while (i < chars.length);
		separator = new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index) {
			case 0:
				return 68;
			case 1:
				return 69;
			case 2:
				return 2;
			case 3:
				return 96;
			case 4:
				return 6;
			case 5:
				return 68;
			default:
				return 27;
		}
	}

	public LabelledNumberFormat(Font font, String label, double value, NumberFormat format) {
		super(font, value, format);
		this.label = label;
	}

	@Override
	public AttributedString toAttributedString() {
		AttributedString s = super.toAttributedString();
		if (s == null) return null;
		return s;
	}

	@Override
	public String getText() {
		String numberString = super.getText();
		// For the label "Total" and number text "12", the result is "Total", then the separator,
		// then "12)".
		return label + separator + numberString + ")";
	}

	@Override
	public NumberLabel withValue(double value, boolean forceSign) {
		// The new format comes from withoutFraction applied to this format and forceSign, and the
		// copy keeps the same font and label, so it is labelled too.
		NumberFormat format = withoutFraction(this.format, forceSign);
		return new LabelledNumberFormat(font, label, value, format);
	}

}
