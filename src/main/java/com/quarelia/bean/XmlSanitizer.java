package com.quarelia.bean;

import com.quarelia.util.StringEscaper;
import com.quarelia.util.TextUtil;

import org.jdom2.Verifier;

/**
 * Used for sanitizing XML content.
 */
public class XmlSanitizer {

	private static final char SEPARATOR = '_';
	private static final String EMPTY = "";
	
	private static final StringEscaper escaper;

	private static final String[] strings;

	static {
		// Decode the string table.
		int[] masks = { 22, 59, 116, 105, 2, 4, 13 };
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0003';
		int key = 61;
		boolean secondPart = false;
		int pos = -1;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
			}
			else if (!secondPart) {
				packed = "";
				packedLength = "".length();
				chunkLength = '\u0004';
				key = 74;
				secondPart = true;
				pos = -1;
			}
			else {
				break;
			}
		}
		strings = decoded;
		escaper = new StringEscaper(EMPTY, SEPARATOR);
	}

	private static boolean containsSpecialChar(String s) {
		
		for (int i = 0; i < s.length(); i++) {
	
			char charAt = s.charAt(i);
			
			try {
				if( escaper.needsEscape(charAt) ) {
					return true;
				}
			}
			catch (NumberFormatException e) {
				throw rethrow(e);
			}

		}
		
		return false;
	}

	public static boolean containsLineBreak(String s) {

		for (int i = 0; i < s.length(); i++) {

			char charAt = s.charAt(i);

			try {
				if (charAt == '\n') {
					return true;
				}
			}
			catch (NumberFormatException e) {
				throw rethrow(e);
			}

			try {
				if (charAt == '\r') {
					return true;
				}
			}
			catch (NumberFormatException e) {
				throw rethrow(e);
			}

			try {
				if (charAt == '\t') {
					return true;
				}
			}
			catch (NumberFormatException e) {
				throw rethrow(e);
			}

		}

		return false;
	}

	public static String sanitizeCharacterData(String s) {

			try {
				if (s.startsWith(EMPTY)) {
					
					return escaper.escape(s);
				}
			}
			catch (NumberFormatException e) {
				throw rethrow(e);
			}

			try {
				if (containsLineBreak(s)) {
					
					return escaper.escape(s);
				}
			}
			catch (NumberFormatException e) {
				throw rethrow(e);
			}

			try {
				if (Verifier.checkCharacterData(s) != null) {
					
					return escaper.escape(s);
				}
			}
			catch (NumberFormatException e) {
				throw rethrow(e);
			}

		return s;
	}

	public static String sanitizeAttributeName(String s) {

		try {
			if (s.startsWith(EMPTY)) {
				
				return escaper.escape(s);
			}
		}
		catch (NumberFormatException e) {
			throw rethrow(e);
		}

		try {
			if (containsSpecialChar(s)) {
				
				return escaper.escape(s);
			}
		}
		catch (NumberFormatException e) {
			throw rethrow(e);
		}

		try {
			if (Verifier.checkAttributeName(s) != null) {
				
				return escaper.escape(s);
			}
		}
		catch (NumberFormatException e) {
			throw rethrow(e);
		}

		return s;
}

	public static String sanitizeElementName(String s) {

		try {
			if (s.startsWith(EMPTY)) {
				
				return escaper.escape(s);
			}
		}
		catch (NumberFormatException e) {
			throw rethrow(e);
		}

		try {
			if (containsSpecialChar(s)) {
				
				return escaper.escape(s);
			}
		}
		catch (NumberFormatException e) {
			throw rethrow(e);
		}

		try {
			if (Verifier.checkElementName(s) != null) {
				
				return escaper.escape(s);
			}
		}
		catch (NumberFormatException e) {
			throw rethrow(e);
		}

		return s;
	}

	public static String escape(String s) {

		return escaper.unescape(s);
	}

	public static String escapeNonXmlChars(String s) {

		try {
			if (s == null) {
				
				return null;
			}
		}
		catch (NumberFormatException e) {
			throw rethrow(e);
		}

		try {
			if (Verifier.checkCDATASection(s) == null) {
				
				return s;
			}
		}
		catch (NumberFormatException e) {
			throw rethrow(e);
		}

		s = TextUtil.replace(s, EMPTY, strings[1]);

		s = TextUtil.replace(strings[4] + s, strings[2], strings[5]);

		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < s.length(); i++) {

			char charAt = s.charAt(i);

			try {
				if (Verifier.isXMLCharacter(charAt)) {
					
					sb.append(charAt);
				}
				else {
					
					sb.append("");
					sb.append(Integer.toHexString(charAt));
					sb.append("");
				}
			}
			catch (NumberFormatException e) {
				throw rethrow(e);
			}
		}

		s = sb.toString();

		return s;
	}

	public static String unescapeHex(String s) {

		try {
			if (s == null) {
				
				return null;
			}
		}
		catch (NumberFormatException e) {
			throw rethrow(e);
		}

		try {
			if (!s.startsWith(strings[3])) {
				
				return s;
			}
		}
		catch (NumberFormatException e) {
			throw rethrow(e);
		}

		// On malformed input the original string is returned.
		String result = s.substring(strings[4].length());

		for (int i = 0;;) {

			i = result.indexOf(EMPTY, i);

			try {
				if (i < 0) {
					
					return result;
				}
			}
			catch (NumberFormatException e) {
				throw rethrow(e);
			}

			try {
				if (i + 1 >= result.length()) {
					
					return s;
				}
			}
			catch (NumberFormatException e) {
				throw rethrow(e);
			}

			if (result.charAt(i + 1) == 'x') {

				String s1 = result.substring(0, i);
				String s2 = result.substring(i + 2);
				result = s1 + strings[0] + s2;
				i += 3;
				continue;
			}

			int j = result.indexOf(';', i + 1);

			try {
				if (j < 0) {
					
					return s;
				}
			}
			catch (NumberFormatException e) {
				throw rethrow(e);
			}

			try {
				String hex = result.substring(i + 1, j);
				int code = Integer.parseInt(hex, 16);
				char ch = (char) code;
				String s1 = result.substring(0, i);
				String s2 = result.substring(j + 1);
				result = s1 + ch + s2;
				i++;
			}
			catch (NumberFormatException e) {
				
				return s;
			}
		}
	}

	private static NumberFormatException rethrow(NumberFormatException e) {
		return e;
	}
}
