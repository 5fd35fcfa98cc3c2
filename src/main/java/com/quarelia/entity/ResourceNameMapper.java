/*
 * Derives a resource from its source by calling withSuffix with table entry 1, and reports table
 * entry 0 as its label; both come from a two-entry string table built once when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.util.res.Resource;

class ResourceNameMapper implements ResourceFilter {

	private static final String[] strings;

	// Decodes the string table used by this filter.
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String data = "";
		final int dataLength = data.length();
		// The first chunk length is fixed here; after each chunk, the next character of the data
		// gives the length of the following chunk.
		char chunkLength = '6';
		int position = -1;
		if (data.length() != 0) while (true) {
			position++;
			final char[] chars = data.substring(position,
					position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 94;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 124;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 16;
					break;
				default:
					mask = 84;
					break;
				}
				// Each character is XORed with 10 ^ mask, and the mask cycles through seven values
				// by the character's position within the chunk.
				chars[index] = (char) (chars[index] ^ (10 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position >= dataLength) {
				break;
			}
			chunkLength = data.charAt(position);
		}
		strings = decoded;
	}

	@Override
	public Resource apply(Resource source) {
		return source.withSuffix(strings[1]);
	}

	@Override
	public String getLabel() {
		return strings[0];
	}

}
