package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Parses a list of bracketed groups like [a, b] [c], separated by whitespace or commas,
 * and returns the items of one group.
 */
class ListParser {
	
	private static final char OPEN_BRACKET = '[';
	private static final char CLOSE_BRACKET = ']';
	private static final char SEPARATOR = ',';
	
	static List<String> parseListAt(String listAt, int i) throws RestApiException {
		if (TextUtil.isEmpty(listAt)) return null;
		listAt = listAt.trim();
		
		// if there are no ['s or ]'s then we just split on commas and be done
		if (listAt.indexOf(OPEN_BRACKET)<0 && listAt.indexOf(CLOSE_BRACKET)<0) return splitItems(listAt);
		
		List<List<String>> lists = new ArrayList<>();
		{
			String currentList = "";
			boolean inList = false;
			for (int ii = 0; ii<listAt.length(); ++ii) {
				char ch = listAt.charAt(ii);
				
				if (isQuote(ch)) throw new RestApiException(listAt + STRINGS[2] + ii + STRINGS[0] + ch + "");
				
				if (!inList) {
					if (ch==OPEN_BRACKET) {
						inList = true;
						continue;
					}
					if (!isSeparator(ch)) throw unexpectedChar(OPEN_BRACKET, ch, ii, listAt);
				} else {
					if (ch==OPEN_BRACKET) throw unexpectedChar(CLOSE_BRACKET, ch, ii, listAt);
					if (ch==CLOSE_BRACKET) {
						lists.add(splitItems(currentList));
						currentList = "";
						inList = false;
						continue;
					}
					currentList += ch;
				}
			}
		}
		
		if (i < lists.size()) return lists.get(i);
		return null;
	}
	
	private static boolean isQuote(char ch) { return ch=='\"'; }
	private static boolean isSeparator(char ch) { return Character.isWhitespace(ch) || ch==SEPARATOR; }
	
	private static List<String> splitItems(String s) {
		return Arrays.stream(s.split(String.valueOf(SEPARATOR))).map(x -> x.trim()).collect(Collectors.toList());
	}

	private static RestApiException unexpectedChar(final char expected, final char ch, final int pos, final String s) {
		final String message = s + STRINGS[4] + pos + STRINGS[1] + expected + STRINGS[3] + ch + "";
		return new RestApiException(message);
	}

	private static final String[] STRINGS;

	// Unpacks the string table: each packed string holds length-prefixed segments, xor-masked per character.
	static {
		String[] strings = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u000e';
		int salt = 1;
		boolean lastPart = false;
		int pos = -1;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 69;
						break;
					case 1:
						mask = 14;
						break;
					case 2:
						mask = 33;
						break;
					case 3:
						mask = 87;
						break;
					case 4:
						mask = 71;
						break;
					case 5:
						mask = 63;
						break;
					default:
						mask = 125;
						break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) break;
			// the second packed string uses another salt
			packed = "";
			packedLength = "".length();
			segmentLength = '\n';
			salt = 28;
			lastPart = true;
			pos = -1;
		}
		STRINGS = strings;
	}

}
