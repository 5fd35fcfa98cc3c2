/*
 * Holds a date pattern, a style number, a leniency flag and format settings as an immutable value,
 * with equality and hashing over all four, and parses strings with them. Parsing uses a
 * SimpleDateFormat from a FormatCache that is created on the first getFormatCache call. Leniency
 * is applied to that format before each parse, and a result is accepted only when the whole input
 * is consumed. Static helpers check a pattern before use: a blank pattern, or one that
 * DateFormats.patternFormat rejects, becomes a LocalizedException2 whose message starts with the
 * caller's label.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

public final class DateFormatSpec {
	final String pattern;
	final int style;
	final boolean lenient;
	final FormatSettings locale;
	/**
	 * Kept for the life of this spec once created, and left out of equals and hashCode.
	 */
	private ThreadLocalFormat<SimpleDateFormat> formatCache;
	/**
	 * Raw HashSet that initIgnoredPatterns fills once, during static initialization.
	 */
	static HashSet knownPatterns;
	/**
	 * Read by fixed index from toString, parse, initIgnoredPatterns, validate and wrapError.
	 */
	private static final String[] lookupStrings;
	static {
		final String[] table = new String[16];
		int index = 0;
		String data = "";
		int length = "".length();
		int segmentLength = 6;
		int position = -1;
		int seed = 57;
		boolean lastPart = false;
		// Each pass fills the next table slot from one segment; the first segment of each block
		// has length 6.
		while (!data.isEmpty()) {
			position++;
			final char[] characters = data.substring(position, position + segmentLength).toCharArray();
			int k = 0;
			// each character is masked with the seed and a key cycling through seven values
			do {
				final int key;
				switch (k % 7) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 107;
					break;
				case 4:
					key = 30;
					break;
				case 5:
					key = 20;
					break;
				default:
					key = 80;
					break;
				}
				characters[k] = (char) (characters[k] ^ (seed ^ key));
				k++;
			} while (k < characters.length);
			table[index++] = new String(characters).intern();
			position += segmentLength;
			if (position < length) {
				// the character following a segment holds the length of the next one
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastPart)
				break;
			// continue with the second block of data, using another seed
			data = "";
			length = "".length();
			segmentLength = 6;
			position = -1;
			seed = 104;
			lastPart = true;
		}
		// Order matters: lookupStrings must be assigned and knownPatterns created before
		// initIgnoredPatterns reads one and adds to the other.
		lookupStrings = table;
		knownPatterns = new HashSet();
		initIgnoredPatterns();
	}

	@Override
	public String toString() {
		final String dateFormatStr = this.pattern;
		final int style = this.style;
		// Label, pattern, label, style; the trailing empty string turns the whole expression into
		// a String.
		return lookupStrings[9] + dateFormatStr + lookupStrings[5] + style + "";
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof DateFormatSpec))
			return false;
		final DateFormatSpec other = (DateFormatSpec) obj;
		if (!other.pattern.equals(this.pattern))
			return false;
		if (other.style != this.style)
			return false;
		if (other.lenient != this.lenient)
			return false;
		if (!ValueUtils.equalObjects(other.locale, this.locale))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the same four fields that equals compares, starting from 23, so equal specs hash
		// equally.
		return HashUtils.hashObject(HashUtils.hashBoolean(HashUtils.hashInt(HashUtils.hashObject(23, this.pattern), this.style), this.lenient), this.locale);
	}

	/**
	 * Leniency defaults to false.
	 */
	public DateFormatSpec(final String pattern, final FormatSettings locale, final int style) {
		this(pattern, locale, style, false);
	}

	public DateFormatSpec(final String pattern, final FormatSettings locale, final boolean lenient) {
		// Style is derived from the pattern by DateFormats.styleOf rather than given by the
		// caller.
		this(pattern, locale, DateFormats.styleOf(pattern), lenient);
	}

	public DateFormatSpec(final String pattern, final FormatSettings locale, final int style, final boolean lenient) {
		this.pattern = pattern;
		this.style = style;
		this.lenient = lenient;
		this.locale = locale;
	}

	public String getPattern() {
		return this.pattern;
	}

	/** The format settings (locale) that the dates are written and read with. */
	public FormatSettings getSettings() {
		return this.locale;
	}

	/**
	 * Parse sets leniency on this format again before each use.
	 */
	public SimpleDateFormat getFormat() {
		return this.getFormatCache().get();
	}

	public ThreadLocalFormat<SimpleDateFormat> getFormatCache() {
		if (this.formatCache == null)
			this.formatCache = new FormatCache(this);
		return this.formatCache;
	}

	/**
	 * Returns the first successful parse; dateS2 may be null, in which case a failed first parse
	 * gives null.
	 */
	public Date parseEither(final String dateS1, final String dateS2) {

		// try first string
		final Date date2 = this.parse(dateS1);
		if (date2 != null)
			return date2;

		// try second string
		if (dateS2 != null)
			return this.parse(dateS2);

		// couldn't parse either date
		return null;
	}

	@SeeAlso("java.text.SimpleDateFormat.setLenient(boolean)")
	public Date parse(final String s) {
		final SimpleDateFormat format = this.getFormat();
		// Applied on every call, so the cached instance always parses with this spec's flag,
		// whatever state it was left in.
		format.setLenient(this.lenient);
		final ParsePosition pos = new ParsePosition(0);
		// With a ParsePosition, parseObject returns null on failure instead of throwing, and moves
		// pos past the text it read.
		final Date date = (Date) format.parseObject(s, pos);
		if (date == null)
			return null;
		// check if the entire string is consumed
		if (pos.getIndex() < s.length())
			return null;
		// In verbose mode, the pattern, the input and the resulting date go to standard error.
		if (DebugSettings.isVerbose())
			System.err.println(lookupStrings[7] + format.toPattern() + lookupStrings[13] + s + lookupStrings[13] + date);
		return date;
	}

	/**
	 * Makes eight add calls, seven with table entries and one with the empty string.
	 */
	static void initIgnoredPatterns() {
		DateFormatSpec.knownPatterns.add(lookupStrings[10]);
		DateFormatSpec.knownPatterns.add(lookupStrings[0]);
		DateFormatSpec.knownPatterns.add(lookupStrings[14]);
		DateFormatSpec.knownPatterns.add(lookupStrings[3]);
		DateFormatSpec.knownPatterns.add(lookupStrings[8]);
		DateFormatSpec.knownPatterns.add(lookupStrings[12]);
		DateFormatSpec.knownPatterns.add(lookupStrings[1]);
		DateFormatSpec.knownPatterns.add("");
	}

	/**
	 * Pattern must be non-null, since trim is called on it; a valid pattern returns silently.
	 */
	public static void validate(final String pattern, final String patternLabel) throws LocalizedException2 {
		if (pattern.trim().length() == 0)
			throw new LocalizedException2(patternLabel + Messages.getMessage(lookupStrings[15]));
		try {
			DateFormats.patternFormat(pattern, FormatSettings.ALTERNATE);
		} catch (final IllegalArgumentException iorod) {
			// wrapError throws on every path, so this throw is only reached by the compiler's view
			// of the return type.
			throw DateFormatSpec.wrapError(iorod, pattern, patternLabel);
		}
	}

	static LocalizedException2 wrapError(final IllegalArgumentException iorod, final String pattern, final String patternLabel) {
		// In debug mode the original exception escapes unchanged; otherwise the detail text
		// combines a message, the parser's own message and Environment2.current.getInfo().
		if (DebugSettings.isDebugMode())
			throw iorod;
		throw new LocalizedException2(patternLabel + Messages.getMessage(lookupStrings[2]), Messages.getMessage(lookupStrings[4]) + lookupStrings[11] + iorod.getMessage() + lookupStrings[6] + Environment2.current.getInfo());
	}

}
