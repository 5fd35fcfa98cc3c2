/*
 * Record carrying a table's styles together with a separately stored short count. Applying it
 * leaves the table unchanged, and its string form is a fixed prefix followed by that count.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

/**
 * Specifies styles of table.
 */
public class StyleRecord extends ElementTypeRegistry {

	public short lengthOf_styles;
	public TableStyle[] styles;

	@Override
	public void apply(DataTable2 table) {
	}

	@Override
	public String toString() {
		return prefix + lengthOf_styles + "";
	}

	// Decodes an obfuscated string constant.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 122;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 111;
				break;
			case 4:
				key = 98;
				break;
			case 5:
				key = 49;
				break;
			default:
				key = 55;
				break;
			}
			chars[i] = (char) (chars[i] ^ (112 ^ key));
		}
		return new String(chars).intern();
	}

	private static final String prefix = decode("");
}
