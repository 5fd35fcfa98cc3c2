/*
 * Loads one resource through ResourceLoader2, using names from a string table that is built when
 * the class loads. The source is opened through DebugFlags3 when it reports itself initialized;
 * otherwise it is resolved through Files2.
 */
package com.quarelia;

import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

class ResourceBundles {

	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0010';
		int pos = -1;
		// Each pass takes a chunk whose length is the char just before it; the first length comes
		// from chunkLength's starting value. Every character is XORed with a key chosen by its
		// index modulo seven, and the result is interned. The loop stops once the position reaches
		// the end of the table.
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 86;
					break;
				case 1:
					mask = 107;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 84;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 43;
					break;
				}
				chars[index] = (char) (chars[index] ^ (25 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	static Resource loadBundle() {
		// strings[1] is used in the debug case and strings[0] otherwise; strings[2] is passed to
		// the loader in both cases.
		return ResourceLoader2.load(DebugFlags3.isInitialized() ? DebugFlags3.openResource(strings[1]) : Files2.resolve(strings[0]), strings[2], null);
	}
}
