/*
 * Holds a result variable's name in a public field described for JSON; toString puts a stored
 * prefix in front of it.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.annotation.JsonPropertyDescription;

public class ResultVariable implements TableSource2  {

	/**
	 * Public and mutable; if it is null, toString appends "null" after the prefix.
	 */
	@JsonPropertyDescription("he name of the variable containing the result.")
	public String variable_name;

	private final static String separator;

	// Decodes the stored prefix text.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 38;
					break;
				case 4:
					mask = 26;
					break;
				case 5:
					mask = 3;
					break;
				default:
					mask = 109;
					break;
			}
			chars[i] = (char) (chars[i] ^ (93 ^ mask));
			i++;
		} while (i < chars.length);
		separator = new String(chars).intern();
	}

	public @Override String toString() {
		return separator +this.variable_name;
	}
}
