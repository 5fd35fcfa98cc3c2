/*
 * A resource filter that maps a resource to its child named by one fixed string and reports
 * another fixed string as its subtitle. Both strings come from a two-entry table that the static
 * initializer fills once, so apply and getSubtitle read it only after class loading has run.
 */
package com.quarelia.entity;

import com.quarelia.util.res.Resource;

/*package*/ class ObfuscatedStrings implements ResourceFilter {

	@Override public Resource apply(Resource r) {
		return r.getChild(strings[1]);
	}

	@Override public String getSubtitle() {
		return strings[0];
	}

	private static final String[] strings;

	// Decodes the packed strings, each chunk prefixed by its length
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u001d';
		int offset = -1;
		// Each chunk's length is taken from the char just before it, and every char in a chunk is
		// XORed with a key chosen by its position modulo 7.
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 26;
						break;
					case 1:
						key = 62;
						break;
					case 2:
						key = 34;
						break;
					case 3:
						key = 16;
						break;
					case 4:
						key = 5;
						break;
					case 5:
						key = 29;
						break;
					default:
						key = 88;
						break;
				}
				chars[index] = (char) (chars[index] ^ (6 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
			}else {
				break;
			}
		}
		strings = decoded;
	}
}
