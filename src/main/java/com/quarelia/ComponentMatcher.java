/*
 * Base for matchers that decide whether they apply to a given AWT component. Each matcher is also
 * a ValueString built from its name, a fixed separator and an argument, and it keeps the bare name
 * in a public field.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.ValueString;

public abstract class ComponentMatcher extends ValueString {

	public final String name;

	public ComponentMatcher(final String name, final String arg) {
		// The static initializer runs when the class is initialized, before any constructor, so
		// SEPARATOR is always assigned here.
		super(name + SEPARATOR + arg);
		this.name = name;
	}

	public abstract boolean isApplicable(Component component);

	private static final String SEPARATOR;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		// a text of at most one character is decoded without the length check
		boolean decodeFirst = length <= 1;
		// The loop runs only for non-empty text. Each character is XORed with 22 combined with a
		// mask that cycles through seven values by position modulo 7.
		if (length > 0) while (decodeFirst || index < length) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 77;
				break;
			case 1:
				mask = 1;
				break;
			case 2:
				mask = 37;
				break;
			case 3:
				mask = 21;
				break;
			case 4:
				mask = 17;
				break;
			case 5:
				mask = 87;
				break;
			default:
				mask = 36;
				break;
			}
			chars[index] = (char) (chars[index] ^ (22 ^ mask));
			index++;
			decodeFirst = false;
		}
		SEPARATOR = new String(chars).intern();
	}
}
