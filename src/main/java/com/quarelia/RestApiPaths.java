/*
 * Supplies REST paths and URLs for the CalculationSpec service class through the RestApiBase
 * helpers, using two strings decoded at class load. basePath, the first string, feeds getPath and
 * getUrl, while getBasePath uses the second string instead.
 */
package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;

public class RestApiPaths extends RestApiBase {

	static final Class<? extends ReflectiveBean> serviceClass =
			CalculationSpec.class;
	static final String basePath;
	private static final String[] strings;

	// Decodes the masked string table; each segment is preceded by its length as a char
	static {
		String[] decoded = new String[2];
		int count = 0;
		String blob = "";
		// The first segment is 29 chars long, taken from the char literal; each later length is
		// the char that follows a segment.
		int length = '\u001d';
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
		basePath = strings[0];
	}

	private static String decode(String segment) {
		char[] chars = segment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 56;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 24;
					break;
				default:
					mask = 24;
					break;
			}
			// Chars are XORed with 92 ^ mask, where the mask cycles over seven positions and the
			// last two positions share a value.
			chars[i] = (char) (chars[i] ^ (92 ^ mask));
		}
		return new String(chars).intern();
	}

	public static String getBasePath() {
		return getPath(strings[1]);
	}

	public static String getPath(JsonBinder options) throws JsonException {
		return getPath(options, basePath, serviceClass);
	}

	public static String getUrl(JsonBinder options) {
		return getUrl(options, basePath, serviceClass);
	}
}
