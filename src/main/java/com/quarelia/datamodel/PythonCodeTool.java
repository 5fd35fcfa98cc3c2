/*
 * Holds Python source in the public code field, whose meaning is described for Jackson, and
 * toString shows it after a fixed prefix.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.annotation.JsonPropertyDescription;

public class PythonCodeTool implements TableSource2 {

	@JsonPropertyDescription("Pure Python code to be executed, must only contain valid Python statements and comments")
	public String code;

	private static final String prefix = decode("", 57);

	/**
	 * A null code is appended as the text "null".
	 */
	@Override
	public String toString() {
		String code = this.code;
		return prefix+code;
	}

	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int index = 0;
		// The length check keeps an empty text from touching index 0. Each char is XORed with key
		// XOR a mask picked by its index modulo 7.
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0: mask = 38; break;
				case 1: mask = 77; break;
				case 2: mask = 80; break;
				case 3: mask = 29; break;
				case 4: mask = 45; break;
				case 5: mask = 49; break;
				default: mask = 94; break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
