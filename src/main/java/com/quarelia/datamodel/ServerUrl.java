/*
 * Holds a host, path and query and joins them into one URL string, framed by four fixed parts
 * decoded once at class load.
 */
package com.quarelia.datamodel;

public final class ServerUrl {

	public final String host, path, query;

	private static final String[] parts;

	static {
		String[] strings = new String[4];
		// Starts at the index the first call returned, so both calls fill one array in order.
		int count = unpack("", 19, 109, strings, 0);
		unpack("", 11, 2, strings, count);
		parts = strings;
	}

	ServerUrl(String host, String path, String query) {
		super();
		this.host = host;
		this.path = path;
		this.query = query;
	}

	public String buildUrl() {
		return parts[0] + host + parts[1] + path + parts[2] + query + parts[3];
	}

	/**
	 * Decodes the length-prefixed segments of a packed string into {@code out},
	 * starting at {@code start}, and returns the next free index.
	 */
	private static int unpack(String packed, int firstLength, int key, String[] out, int start) {
		int[] mask = { 73, 83, 10, 96, 80, 47, 65 };
		int count = start;
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return count;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] ^= key ^ mask[i % 7];
			} while (++i < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			// The char after each segment holds the next segment's length; after a 19-char first
			// segment, the char at 19 is read and pos becomes 20.
			length = packed.charAt(pos++);
		}
	}

}
