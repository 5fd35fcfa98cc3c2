/*
 * Maps a value equal to the first or third decoded alias to the code of ChangeType.ADDED, and one
 * equal to the second to the code of ChangeType.MODIFIED. Every other value passes through
 * unchanged. The aliases are decoded once when the class loads.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;

class StringAliasResolver extends HandlerBase<String> {

	private static final String[] aliases = decode("");
	
	// Splits the packed text into parts (the first one 26 chars long, each later one
	// preceded by its length) and unmasks every part.
	private static String[] decode(String text) {
		// Room for exactly three parts, kept in packed order.
		String[] result = new String[3];
		int count = 0;

		int length = text.length();
		int partLength = 26;
		int j = -1;
		if (length == 0) return result;
		while (true) {
			j++;

			char[] data = text.substring(j, j + partLength).toCharArray();

			int p = 0;
			do {
				char c = data[p];
				// Each character is XORed with a value chosen by its position in the part modulo
				// 7.
				switch (p % 7) {
					case 0:
						c ^= 112 ^ 'Z';
						break;
					case 1:
						c ^= 112 ^ 'u';
						break;
					case 2:
						c ^= 112 ^ ']';
						break;
					case 3:
						c ^= 112 ^ 'q';
						break;
					case 4:
						c ^= 112 ^ 'V';
						break;
					case 5:
						c ^= 112 ^ '`';
						break;
					default:
						c ^= 112 ^ 24;
						break;
				}
				data[p] = c;

				p++;
			} while (p < data.length);

			// finish
			String s = new String(data);
			s = s.intern();
			result[count++] = s;
			j += partLength;

			if (j >= length) {
				break;
			}
			// The character after a part gives the next part's length, and the loop's j++ then
			// skips it: a length character at index 26 with value 5 makes the next part indices 27
			// to 31.
			partLength = text.charAt(j);
		}

		return result;
	}

	@Override
	public String resolveAlias(PanelSource factory, NodeRef<String> path, String value) {
		if(ValueUtils.equalObjects(value, aliases[0]))
			return ChangeType.ADDED.getCode();
		else if(ValueUtils.equalObjects(value, aliases[2]))
			return ChangeType.ADDED.getCode();
		else if(ValueUtils.equalObjects(value, aliases[1]))
			return ChangeType.MODIFIED.getCode();
		else
			return value;
	}
}
