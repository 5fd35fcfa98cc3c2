/*
 * Thread-local source of DecimalFormat instances for one DateTimePanel field. Each format uses one
 * of two patterns, chosen by calendar field kind, and takes its symbols from the current
 * SizeAndTimeFormatter. The patterns are built once in the static block from packed text.
 */
package com.quarelia.bean;

import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadLocalFormat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

class NumberFormatFactory extends ThreadLocalFormat<NumberFormat> {

	final DateTimePanel owner;
	final int kind;
	final RangedIntField model;

	
	NumberFormatFactory(RangedIntField model, DateTimePanel owner, int kind) {
		this.model = model;
		this.owner = owner;
		this.kind = kind;
	}

	
	@Override
	protected NumberFormat create() {
		// Hour of day, minute and second use the second pattern; any other kind, such as
		// Calendar.YEAR, uses the first.
		return ((kind == Calendar.HOUR_OF_DAY) || (kind == Calendar.MINUTE) || (kind == Calendar.SECOND)) ?
				new DecimalFormat(patterns[1], SizeAndTimeFormatter.getCurrent().getFormatSymbols()) :
				new DecimalFormat(patterns[0], SizeAndTimeFormatter.getCurrent().getFormatSymbols());
	}

	/**
	 * Two entries, shared by every instance.
	 */
	private static final String[] patterns;
	static {
		String[] decoded = new String[2];
		int index = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first segment's length is fixed; after that, the character at the current position
		// gives the next segment's length.
		int segmentLength = 2;
		int position = -1;
		// segments are length-prefixed; each character is masked with the key 46 and a seven-value pattern
		if (packedLength > 0) for(;;) {
			// Moves past the length character; starting from -1, the first read begins at index 0,
			// then the next at the index after its length character.
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch (charIndex % 7) {
					case 0:		mask = 22;	break;
					case 1:		mask = 109;	break;
					case 2:		mask = 90;	break;
					case 3:		mask = 112;	break;
					case 4:		mask = 42;	break;
					case 5:		mask = 47;	break;
					default:	mask = 78;	break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (46 ^ mask));
				charIndex++;
			} while (charIndex < chars.length);

			String s = new String(chars).intern();
			decoded[index++] = s;
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			break;
		}
		patterns = decoded;
	}
}
