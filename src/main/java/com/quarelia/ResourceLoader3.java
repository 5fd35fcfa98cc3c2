/*
 * Locates a required resource. loadResource takes a base location from DebugFlags3 when it is
 * initialized or from a fixed path otherwise, resolves a relative name against it and throws
 * AppException when the result does not exist. Names and error text come from the strings table
 * filled at class load.
 */
package com.quarelia;

import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

class ResourceLoader3 {

	/**
	 * Six entries built from two segmented inputs; entries 0 and 4 are also kept as fallbackKey
	 * and primaryKey.
	 */
	private static final String[] strings;
	private static final String primaryKey;
	private static final String fallbackKey;

	static {
		// decode the obfuscated string constants, stored as two segments with their own keys
		int key = 96;
		String[] parts = new String[6];
		int index = 0;
		String input = ""
				;
		int len = input.length();
		char step = 12;
		int i = -1;
		boolean lastSegment = false;
		// The first input starts with a 12-char segment under key 96; once it is used up, the
		// second is read with a first length of '!' (33) and key 120, and the loop then stops.
		if (len > 0) while (true) {
			i++;
			String substr = input.substring(i, i + step);

			char[] chars = substr.toCharArray();
			int c = 0;
			do {
				char mod;
				switch (c % 7) {
				case 0:
					mod = '/';
					break;
				case 1:
					mod = 'l';
					break;
				case 2:
					mod = 'A';
					break;
				case 3:
					mod = ',';
					break;
				case 4:
					mod = 'r';
					break;
				case 5:
					mod = 'F';
					break;
				default:
					mod = 'r';
				}
				chars[c] = (char) (chars[c] ^ (key ^ mod));
				c++;
			} while (c < chars.length);
			String str2 = new String(chars);
			str2 = str2.intern();

			// add string part
			parts[index++] = str2;

			i += step;
			// The char after each segment holds the next segment's length, and i++ at the loop top
			// skips it.
			if (i < len) {
				step = input.charAt(i);
				continue;
			}
			if (lastSegment) {
				break;
			}
			input = "";
			len = input.length();
			step = '!';
			i = -1;
			key = 120;
			lastSegment = true;
		}
		strings = parts;
		fallbackKey = strings[0];
		primaryKey = strings[4];
	}

	
	static Resource loadResource() throws AppException {
		Resource base;
		if (DebugFlags3.isInitialized()) {
			base = DebugFlags3.loadResource(strings[1], Boolean.FALSE);
		} else {
			base = Files2.fromPath(strings[5]);
		}

		final Resource resource = ResourceLoader2.resolve(base, strings[2], null);

		if (! resource.exists()) {
			// The message is strings[3] followed by the resolved resource.
			throw new AppException(strings[3] + resource);
		}
		
		return resource;
	}

}
