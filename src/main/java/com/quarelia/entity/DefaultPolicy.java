/*
 * Supplies a ResourceProvider whose settings always grant AccessLevel.ALL and whose name is one
 * interned string built once when the class loads.
 */
package com.quarelia.entity;

class DefaultPolicy implements ResourceProvider {
	@Override
	public AccessLevel getSettings() {
		return AccessLevel.ALL;
	}

	@Override
	public String getName3() {
		// Returns the same instance on every call, the one assigned in the static block below.
		return literal;
	}

	private static final String literal;

	// Decodes the obfuscated literal
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			chars[index] ^= 126 ^ switch (index % 7) {
				case 0 -> 28;
				case 1 -> 12;
				case 2 -> 4;
				case 3 -> 76;
				case 4 -> 48;
				case 5 -> 57;
				default -> 13;
			};
			index++;
		} while (index < chars.length);
		literal = new String(chars).intern();
	}

}
