/*
 * Converts a date string into epoch milliseconds returned as decimal text, using a stored date
 * pattern and the time zone from the given settings; on a parse failure it shows a notice and
 * returns null. The pattern and message keys sit in the patterns array, built by unpack and
 * identify.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ParseContext;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

class DateParser implements TextParser
{
	private static final String[] patterns = unpack("", 8, 3);

	/**
	 * A date that parses to one second after the epoch gives "1000". On failure the notice gets
	 * patterns[2] and patterns[1] formatted with the rejected text.
	 */
	@Override
	public String toMillis(ParseContext context, String name, FormatSettings settings) {
		try {
			DateFormat f = DateFormatCache.formatWithZone(patterns[0], settings.timeZone);
			Date date = f.parse(name);
			long l = date.getTime();
			String text = String.valueOf(l);
			return text;
		} catch (ParseException e) {
			MessageDialogs.showNotice(Messages.get(patterns[2]), Messages.format(patterns[1], name));
			return null;
		}
	}

	/** Splits a packed block into length-prefixed parts and decodes each one. */
	private static String[] unpack(String packed, int firstLength, int count) {
		String[] result = new String[count];
		int index = 0;
		int length = firstLength;
		int pos = 0;
		if (packed.length() == 0) return result;
		while (true) {
			result[index++] = identify(packed.substring(pos, pos + length));
			pos += length;
			if (pos >= packed.length())
				return result;
			// Each later part starts with one char giving its length; results are stored in order,
			// so count must cover the number of parts.
			length = packed.charAt(pos++);
		}
	}

	/**
	 * XORs each char with 37 ^ keyAt(i), a mask that repeats every 7 positions; for i = 0 the mask
	 * is 37 ^ 73 = 108.
	 */
	private static String identify(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (37 ^ keyAt(i)));
		return new String(chars).intern();
	}

	private static int keyAt(int i) {
		switch (i % 7) {
		case 0:
			return 73;
		case 1:
			return 49;
		case 2:
			return 97;
		case 3:
			return 58;
		case 4:
			return 19;
		case 5:
			return 34;
		default:
			return 10;
		}
	}
}
