/*
 * Finds the starting resource for the application. When DebugFlags3 is initialized, it loads a
 * resource by key; otherwise it builds one from a fixed path. That base is resolved through the
 * utility ResourceLoader2 with a further key. The resolved resource is returned only if it exists;
 * otherwise an AppException naming it is thrown.
 */
package com.quarelia;

import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;

/**
 * Locates the initial Resource
 */
class ResourceLoader2 {

	/**
	 * Loads the resource, failing if it does not exist
	 * @return Resource
	 */
	static Resource load() throws AppException
	{
		Resource newValue = null;
		if (DebugFlags3.isInitialized()) {
			newValue = com.quarelia.DebugFlags3.loadResource(keys[2], Boolean.valueOf(false));
		} else {
			newValue = Files2.fromPath(keys[4]);
		}
		// Resolution runs in both branches, so the existence check applies to the resolved
		// resource, not the base.
		final Resource source = com.quarelia.util.res.ResourceLoader2.resolve(newValue, keys[0], null);
		if (source.exists()) {
			return source;
		} else {
			throw new AppException(keys[3] + source);
		}
	}

	private static final String entry5;
	private static final String entry1;
	private static final String[] keys;
	static {
		final String[] table = new String[6];
		// Two blobs with different keys and first lengths fill one six-entry table in sequence.
		int slot = decode("", 16, 84, table, 0);
		decode("", 8, 113, table, slot);
		keys = table;
		entry5 = keys[5];
		entry1 = keys[1];
	}

	/**
	 * Decodes the length-prefixed, masked segments of a blob into the table,
	 * returning the next free slot
	 */
	private static int decode(String blob, int firstLength, int key, String[] table, int slot) {
		int start = 0;
		int length = firstLength;
		// Segments are length-prefixed: the first length is passed in, and each later one is read
		// from the char that follows a segment.
		if (blob.length() == 0) return slot; else while (true) {
			char[] chars = blob.substring(start, start + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
				i++;
			} while (i < chars.length);
			table[slot++] = new String(chars).intern();
			start += length;
			if (start >= blob.length()) {
				return slot;
			}
			length = blob.charAt(start);
			start++;
		}
	}

	private static int mask(int position) {
		switch (position) {
			case 0: return 65;
			case 1: return 108;
			case 2: return 34;
			case 3: return 94;
			case 4: return 10;
			case 5: return 87;
			default: return 116;
		}
	}
}
