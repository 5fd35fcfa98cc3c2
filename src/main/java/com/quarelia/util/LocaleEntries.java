/*
 * Builds an ordered list of DateFormatSpec entries for the locale of a FormatSettings, and parses
 * text by trying those entries in that order. The constructor adds entries in a fixed sequence:
 * table entries chosen by how the locale's short date pattern begins, the locale's own date and
 * date-time patterns, extra entries for left-to-right locales, fixed entries, and generated
 * combinations. Every addition goes through addNormalizedEntry, which may rewrite the pattern, and
 * then addEntry, which drops duplicates. The first position an entry reaches is therefore its
 * priority in parse.
 */
package com.quarelia.util;

import java.awt.ComponentOrientation;
import java.text.DateFormat;
import java.util.ArrayList;

class LocaleEntries {

	/**
	 * String table filled once by the static initializer; the constructor and the helpers read
	 * fixed indexes from it.
	 */
	private static final String[] decodedStrings;

	private final FormatSettings source;
	/**
	 * Order matters here: parse returns the result of the first entry that reads the text.
	 */
	private final ArrayList<DateFormatSpec> entries = new ArrayList<>();

	public ArrayList<DateFormatSpec> getEntries() {
		// Returns a shallow copy, so callers cannot reorder or extend the list that parse walks.
		return new ArrayList<>(entries);
	}

	LocaleEntries(FormatSettings editor) {
		this.source = editor;

		// The short pattern is fetched only to test its leading text. That test selects one of two
		// groups of table entries, placed before and after the localized patterns.
		final String simpleDateFormat = DatePatterns.localizedDatePattern(DateFormat.SHORT, source.locale);
		boolean startsWithCountryName = simpleDateFormat.startsWith(decodedStrings[1]);
		boolean startsWithCountryNumber = simpleDateFormat.startsWith(decodedStrings[30]);

		// This entry goes ahead of the localized SHORT pattern, so it is tried before it in parse.
		if (startsWithCountryName) {
			addNormalizedEntry(decodedStrings[21], 1);
		} else if (startsWithCountryNumber) {
			addNormalizedEntry(decodedStrings[42], 1);
		}
		// Adds the date-only patterns from short to full, each passed with 1 as the second
		// argument.
		addSimpleEntry(DateFormat.SHORT);
		addSimpleEntry(DateFormat.MEDIUM);
		addSimpleEntry(DateFormat.LONG);
		addSimpleEntry(DateFormat.FULL);
		if (startsWithCountryName) {
			addNormalizedEntry(decodedStrings[2], 0);
			addNormalizedEntry(decodedStrings[22], 0);
			addNormalizedEntry(decodedStrings[20], 0);
		} else if (startsWithCountryNumber) {
			addNormalizedEntry(decodedStrings[3], 0);
			addNormalizedEntry(decodedStrings[38], 0);
			addNormalizedEntry(decodedStrings[46], 0);
		}
		// Adds date-time patterns that pair equal date and time styles, each passed with 0.
		addIndexedEntry(DateFormat.SHORT, DateFormat.SHORT);
		addIndexedEntry(DateFormat.MEDIUM, DateFormat.MEDIUM);
		addIndexedEntry(DateFormat.LONG, DateFormat.LONG);
		addIndexedEntry(DateFormat.FULL, DateFormat.FULL);
		// These named entries and their variants are added only when ComponentOrientation reports
		// the locale as left-to-right.
		if (ComponentOrientation.getOrientation(source.locale).isLeftToRight()) {
			addNamedEntry(decodedStrings[12]);
			addNamedEntry(decodedStrings[40]);
			addNamedEntry(decodedStrings[27]);
			addNormalizedEntry(decodedStrings[28], 1);
			addNormalizedEntry(decodedStrings[4], 1);
			addNormalizedEntry(decodedStrings[24], 1);
		}
		addNormalizedEntry(decodedStrings[36], 1);
		addNormalizedEntry(decodedStrings[53], 1);
		addNormalizedEntry(decodedStrings[16], 1);
		addNormalizedEntry(decodedStrings[37], 0);
		addNormalizedEntry(decodedStrings[0], 0);
		addNormalizedEntry(decodedStrings[31], 0);
		addNormalizedEntry(decodedStrings[9], 0);

		// The loops below build 2 x 5 x 2 x 2 = 40 candidate strings from the date and year
		// arrays. Any candidate equal to an earlier entry is discarded by addEntry.
		final String[] dateExpressions = { decodedStrings[18], decodedStrings[43] };
		final String[] monthExpressions = { decodedStrings[13], decodedStrings[15] };
		final String[] yearExpressions = { decodedStrings[39], decodedStrings[8], decodedStrings[5],
				decodedStrings[45], decodedStrings[52] };
		final String[] yearsExpressions = { decodedStrings[6], decodedStrings[50], decodedStrings[51],
				decodedStrings[19], decodedStrings[25] };
		final String[] weekDayExpressions = { "", "" };
		final String[] spaceExpressions = { decodedStrings[54], " " };
		// Every combination of leading part, separator, trailing part and suffix:
		for (String first : dateExpressions)
			for (String second : yearExpressions)
				for (String suffix : weekDayExpressions)
					for (String separator : spaceExpressions)
						addNormalizedEntry(first + separator + second + suffix, 0);

		// The same nesting over the month and years arrays makes another 40 calls.
		for (String first : monthExpressions)
			for (String second : yearsExpressions)
				for (String suffix : weekDayExpressions)
					for (String separator : spaceExpressions)
						addNormalizedEntry(first + separator + second + suffix, 0);

		// These are the last entries, so they are tried only after every entry above has failed.
		addNormalizedEntry(decodedStrings[11], 0);
		addNormalizedEntry(decodedStrings[44], 0);
		addNormalizedEntry(decodedStrings[32], 0);
	}

	/**
	 * Parses the text with the first of the formats of the style that reads all of it; any style where it is negative.
	 * Answers null where none does.
	 */
	java.util.Date parse(String text, int style) {
		// Entries are scanned in insertion order; the style filter skips entries of other styles
		// without parsing them.
		for (DateFormatSpec entry : entries) {
			if (style < 0 || entry.style == style) {
				final java.util.Date date = entry.parse(text);
				if (date != null)
					return date;
			}
		}
		return null;
	}

	/**
	 * Skips an entry equal to one already present, so the earlier, higher-priority position is
	 * kept. In verbose mode each accepted entry is printed to standard error together with the
	 * locale's country.
	 */
	private void addEntry(DateFormatSpec entry) {
		if (entries.contains(entry))
			return;
		entries.add(entry);
		if (DebugSettings.isVerbose()) {
			System.err.println(decodedStrings[41] + source.locale.getCountry() + decodedStrings[17] + entry);
		}
	}

	/**
	 * Adds the localized date-time pattern for the given date and time styles.
	 */
	private void addIndexedEntry(int v1, int v2) {
		addNormalizedEntry(DatePatterns.localizedDateTimePattern(v1, v2, source.locale), 0);
	}

	/**
	 * Adds the localized date-only pattern for the given style.
	 */
	private void addSimpleEntry(int v1) {
		addNormalizedEntry(DatePatterns.localizedDatePattern(v1, source.locale), 1);
	}

	/**
	 * Adds the prefix on its own with 1, then two suffixed variants with 0, in that order.
	 */
	private void addNamedEntry(String prefix) {
		addNormalizedEntry(prefix, 1);
		addNormalizedEntry(prefix + decodedStrings[49], 0);
		addNormalizedEntry(prefix + decodedStrings[47], 0);
	}

	/**
	 * Applies up to two rewrites, each chosen by which table strings the pattern contains. It then
	 * wraps the result, the source settings and rs in a DateFormatSpec.
	 */
	private void addNormalizedEntry(String format, int rs) {
		if ((format.indexOf(decodedStrings[10]) < 0) && (format.indexOf(decodedStrings[7]) >= 0))
			format = TextUtil.replace(format, decodedStrings[26], decodedStrings[33]);
		else if ((format.indexOf(decodedStrings[26]) < 0) && (format.indexOf("") >= 0))
			format = TextUtil.replace(format, "", decodedStrings[23]);
		if ((format.indexOf(decodedStrings[34]) < 0) && (format.indexOf(decodedStrings[14]) >= 0))
			format = TextUtil.replace(format, decodedStrings[48], decodedStrings[35]);
		else if ((format.indexOf(decodedStrings[48]) < 0) && (format.indexOf("") >= 0))
			format = TextUtil.replace(format, "", decodedStrings[29]);
		addEntry(new DateFormatSpec(format, source, rs));
	}

	static {
		// Decodes the string table from two packed blocks, each with its own salt
		String[] strings = new String[55];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first part; after that, each part's length is read from the char that
		// follows the part.
		char partLength = '\f';
		int position = -1;
		int salt = 17;
		while (!packed.isEmpty()) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int j = 0;
			do {
				int key;
				// The key cycles through seven values according to the char's position within the
				// part.
				switch (j % 7) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 75;
					break;
				case 4:
					key = 99;
					break;
				case 5:
					key = 25;
					break;
				default:
					key = 114;
					break;
				}
				// Each char is XORed with both the block's salt and its position key.
				chars[j] = (char) (chars[j] ^ (salt ^ key));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			// If more parts remain in this block, the next length is read and the loop continues.
			if ((position += partLength) < packedLength) {
				partLength = packed.charAt(position);
				continue;
			}
			// Stops after the second block, the one whose salt is not 17.
			if (salt != 17)
				break;
			// Switches to the second block, with its own first length and salt 97.
			packed = "";
			packedLength = packed.length();
			partLength = '\n';
			position = -1;
			salt = 97;
		}
		decodedStrings = strings;
	}
}
