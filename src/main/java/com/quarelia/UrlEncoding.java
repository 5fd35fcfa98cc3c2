package com.quarelia;

import com.quarelia.util.UrlUtil;

import java.util.regex.Pattern;

/**
 * Utility methods for URL encoding and decoding.
 */

public class UrlEncoding {

	public final static String unreservedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-."; //$NON-NLS-1$
	public final static String unreservedCharsWithUnderscore = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._"; //$NON-NLS-1$
	
    final static public String EMPTY = ""; //$NON-NLS-1$
	public final static Pattern pattern;

	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int count = decode(decoded, 0, "", '@', 51);
		decode(decoded, count, "", '\u0003', 42);
		strings = decoded;
		pattern = Pattern.compile(strings[3]);
	}

	/**
	 * Decodes the length-prefixed, masked segments of a packed string into the given array
	 * and returns the next free index.
	 */
	private static int decode(String[] target, int index, String packed, char firstLength, int key) {
		final int[] mask = {100, 60, 53, 30, 59, 7, 26};
		char length = firstLength;
		int pos = -1;
		if (packed.length() == 0) return index; else while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
		}
	}

	/**
	 * @throws Nothing, if the URL is valid. Otherwise a helpful IllegalArgumentException.
	 */
	public static void checkValid(String url) {
		if (!isValid(url)) throw new IllegalArgumentException(strings[1]+url);
	}
	
	private static boolean isValid(String url) {
		return (url != null) && pattern.matcher(url).matches();
	}

	/**
	 * Encodes characters outside the allowed set into their hex values.
	 * @return the encoded string.
	 */
	public static String encode(String url) {
		final String empty = ""; //$NON-NLS-1$
		int[] modes = StateTable.getTable();
		
		if (url == null) return null;
		
		url = UrlUtil.normalize(url);
		
		//hex
		StringBuilder s = new StringBuilder();
		for (int i=0; i<url.length(); i++) {
			final char c = url.charAt(i);
			if (strings[0].indexOf(c) >= 0 || c=='%') {
				s.append(c);
				if (modes == null) {
					continue;
				}
			}
			if (c=='+') {
				s.append(strings[2]);
				if (modes == null) {
					continue;
				}
			}
			s.append(empty);
			final String hex = Integer.toHexString(c);
			if (hex.length() > 2 || hex.length() < 1) {
				// Only one or two digits allowed in an escaped character.
				throw new IllegalStateException();
			}
			if (hex.length() == 1) {
				s.append(empty);
			}
			s.append(hex);
			if (modes != null) {
				break;
			}
		}
		
		//lower case the hex
		for (int i=0; i<s.length(); ) {
			final char c = s.charAt(i);
			if (c == '%') {
				i++;
				s.setCharAt(i, Character.toLowerCase(s.charAt(i)));
				i++;
				s.setCharAt(i, Character.toLowerCase(s.charAt(i)));
				i++;
				if (modes == null) {
					continue;
				}
			}
			i++;
			if (modes != null) {
				break;
			}
		}
		
		String urls = s.toString().replace('%', '_');
		
		return urls;
	}
	
	/**
	 * Decodes an encoded string by turning underscores back into % escapes and unescaping them.
	 */
	public static String decode(String url) {
		if (url == null) return null;
		url = url.replace('_', '%');
		url = UrlUtil.decodePercent(url);
		return url;
	}
	
}
