/*
 * Holds one grouping value together with its record count, as getRecordCounts produces them. Both
 * fields are final and set only by the constructor. toString puts two strings from the static
 * table around the value and the count.
 */
package com.quarelia.queryapi;

public final class GroupedValue {

	public GroupedValue(Object value, long count) {
		this.value = value;
		this.count = count;
	}

	public final Object value;
	public final long count;

	@Override
	public String toString() {
		// String concatenation prints a null value as "null", so toString does not fail on a null
		// value.
		return strings[0] + value + strings[1] + count;
	}

	private static final String[] strings;

	static {
		// decode the packed string table
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\f';
		int pos = -1;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 70;
					break;
				case 5:
					mask = 41;
					break;
				default:
					mask = 119;
					break;
				}
				chars[j] = (char) (chars[j] ^ (117 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}
}
