/*
 * Supplies REST paths and URLs for ExecuteQueryRequest through the RestApiBase helpers, using two
 * strings decoded at class load. basePath, the second string, feeds getBasePath and getPath, while
 * getUrl uses the first string.
 */
package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;

public class RestApiDefaults extends RestApiBase {

	static final String basePath;
	private static final String[] strings;

	// Decodes the masked string table; each segment is preceded by its length as a char
	static {
		String[] decoded = new String[2];
		int count = 0;
		String blob = "";
		// The first segment length comes from the char literal, value 34; each later length is the
		// char that follows a segment.
		int length = '"';
		int pos = 0;
		if (blob.length() > 0) while (true) {
			decoded[count++] = decode(blob.substring(pos, pos + length));
			pos += length;
			if (pos >= blob.length()) {
				break;
			}
			length = blob.charAt(pos);
			pos++;
		}
		strings = decoded;
		basePath = strings[1];
	}

	private static String decode(String segment) {
		char[] chars = segment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 25;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 4;
					break;
				default:
					mask = 56;
					break;
			}
			// Each char is XORed with 64 ^ mask, with the mask cycling every seven positions.
			chars[i] = (char) (chars[i] ^ (64 ^ mask));
		}
		return new String(chars).intern();
	}

	public static String getBasePath() {
		return getPath(basePath);
	}

	public static String getPath(JsonBinder options) throws JsonException {
		return getPath(options, basePath, ExecuteQueryRequest.class);
	}

	public static String getUrl(JsonBinder options) {
		return getUrl(options, strings[0], ExecuteQueryRequest.class);
	}
}
