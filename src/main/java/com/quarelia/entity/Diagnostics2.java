/*
 * Describes a route option that reports a name and description from a two-entry string table and
 * always requires paid access. The table is built once, in the static initializer, and each getter
 * only reads from it.
 */
package com.quarelia.entity;

class Diagnostics2 implements RouteOptions {

	private static final String[] strings;
	static {
		// Each segment is XOR-decoded with a rotating seven-value key
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char segmentLength = 'O';
		int offset = -1;
		// When packed is empty, decoding is skipped and the table is published as allocated.
		if (packed.isEmpty()) strings = decoded; else
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 64;
					break;
				case 4:
					key = 74;
					break;
				case 5:
					key = 120;
					break;
				default:
					key = 124;
					break;
				}
				// The seed is fixed here, and only the key rotates with index mod 7.
				chars[index] = (char) (chars[index] ^ (113 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The char after each segment gives the next segment's length, and reaching the end
			// publishes the table.
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
			} else {
				strings = decoded;
				break;
			}
		}
	}

	@Override
	public String getName3() {
		return strings[0];
	}

	@Override
	public String getDescription() {
		return strings[1];
	}

	@Override
	public AccessLevel getSettings() {
		return AccessLevel.PAID_ONLY;
	}

}
