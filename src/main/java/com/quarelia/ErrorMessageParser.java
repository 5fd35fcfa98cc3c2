/*
 * Turns error message text into coded exceptions. parseAndThrow matches the text against a
 * case-insensitive pattern, builds a descriptor from its number, detail and trailer groups, and
 * throws a CodedException for it. Subclasses supply the codes they recognise and a formatter. Text
 * that the pattern does not match returns without a throw.
 */
package com.quarelia;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quarelia.util.Locales;
import com.quarelia.util.TextConversion;

abstract class ErrorMessageParser {

	protected static final String messagePrefix;
	protected static final Pattern messagePattern;
	// Decodes the prefix and the pattern source from the encoded string
	static {
		String[] words = new String[2];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char width = 'w';
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] key = encoded.substring(pos, pos + width).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 110;
					break;
				case 5:
					mask = 17;
					break;
				default:
					mask = 98;
					break;
				}
				key[i] = (char) (key[i] ^ (48 ^ mask));
				i++;
			} while (i < key.length);

			words[count++] = new String(key).intern();
			if ((pos += width) < length) {
				width = encoded.charAt(pos);
				continue;
			}
			break;
		}

		messagePrefix = words[0];
		messagePattern = Pattern.compile(words[1], Pattern.CASE_INSENSITIVE);
	}

	/**
	 * Any matched message ends in a throw. A known code is thrown from inside the loop, with 5718
	 * reported as 52; any other index is thrown after the loop as it stands. When the guard values
	 * are set, only the first known code is compared.
	 */
	protected final void parseAndThrow(String str) throws CodedException {
		String[] guard = ParserGuard.getStaticValues();
		Descriptor2 descriptor = parse(str);
		if (descriptor != null) {
			for (int code : (List<Integer>) knownCodes()) {
				try {
					if (descriptor.index == code)
						throw new CodedException(code == 5718 ? 52 : code, descriptor.name, descriptor.description);
				} catch (CodedException e) {
					throw unwrap(e);
				}
				if (guard != null)
					break;
			}
			throw new CodedException(descriptor.index, descriptor.name, descriptor.description);
		}
	}

	public abstract List knownCodes();

	public abstract String format(String descriptor, boolean variableMsg, CloseException trigger);

	/**
	 * Returns null when the pattern finds nothing. The index comes from group 1, and the two
	 * helpers each rerun the pattern to pull groups 5 and 11.
	 */
	protected Descriptor2 parse(String msg) {
		Matcher matcher = messagePattern.matcher(msg);
		if (!matcher.find())
			return null;
		Descriptor2 descriptor = new Descriptor2(this);
		descriptor.index = Integer.valueOf(matcher.group(1));
		descriptor.name = extractDetail(msg);
		descriptor.description = extractTrailer(msg);
		return descriptor;
	}

	private static String extractTrailer(String msg) {
		Matcher matcher = messagePattern.matcher(msg);
		if (!matcher.find())
			return null;
		String detail = matcher.group(11);
		// Blank or missing trailer text yields null rather than an empty description.
		if (detail == null || detail.trim().length() == 0)
			return null;
		return detail.trim();
	}

	private static String extractDetail(String msg) {
		Matcher matcher = messagePattern.matcher(msg);
		if (!matcher.find())
			return null;
		String detail = matcher.group(5);
		if (detail == null || detail.trim().length() == 0)
			return null;
		// The detail is run through TextConversion with the default locale before it becomes the
		// descriptor's name.
		return TextConversion.convert(detail, Locales.DEFAULT);
	}

	private static CodedException unwrap(CodedException ex) {
		return ex;
	}
}
