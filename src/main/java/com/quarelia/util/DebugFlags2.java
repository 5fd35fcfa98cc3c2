package com.quarelia.util;

import java.text.DateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A date parser: the date patterns of one set of regional settings, tried in turn until one of them reads the
 * whole text. A style is that of {@link DateFormatSpec}: 1 for a pattern that writes only a date, 0 for one that
 * also writes a time of day, -1 for either (worked out from the pattern).
 */
public class DebugFlags2 {

	/** The locale's own pattern lengths, longest first. */
	private static final int[] LENGTHS = { DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM, DateFormat.SHORT };

	private final FormatSettings settings;

	private final boolean lenient;

	private final List<DateFormatSpec> formats = new ArrayList<DateFormatSpec>();

	private DebugFlags2(final FormatSettings settings, final boolean lenient) {
		this.settings = settings != null ? settings : FormatSettings.current();
		this.lenient = lenient;
	}

	/** A parser for the dates of the table of the settings: its locale's own patterns. */
	public static DebugFlags2 resolve(final com.quarelia.ContextSettings settings) {
		return create(settings.getTable().getLocaleSettings());
	}

	/** A parser for the locale's own date and date-time patterns. */
	public static DebugFlags2 create(final FormatSettings settings) {
		return create(-1, settings);
	}

	/** A parser for the locale's own patterns of the style (-1: all of them). */
	public static DebugFlags2 create(final int style, final FormatSettings settings) {
		final DebugFlags2 parser = new DebugFlags2(settings, false);
		parser.addLocalePatterns(style);
		return parser;
	}

	public static DebugFlags2 create(final int style, final RegionalSettings settings) {
		return create(style, settings != null ? settings.resolve() : null);
	}

	public static DebugFlags2 forContext(final FormatSettings settings) {
		return create(settings);
	}

	public static DebugFlags2 forConfig(final FormatSettings settings) {
		return create(settings);
	}

	/** A parser for the one pattern. */
	public static DebugFlags2 forPattern(final String pattern, final boolean lenient, final FormatSettings settings) {
		final DebugFlags2 parser = new DebugFlags2(settings, lenient);
		parser.addPattern(pattern, -1);
		return parser;
	}

	/** A parser for the pattern that the user chose; a required pattern must read the text strictly. */
	public static DebugFlags2 fromValue(final String pattern, final boolean required, final FormatSettings settings) {
		return forPattern(pattern, !required, settings);
	}

	private void addLocalePatterns(final int style) {
		for (final int length : LENGTHS) {
			if (style != 0)
				add(DatePatterns.localizedDatePattern(length, settings.locale), 1);
			if (style != 1)
				add(DatePatterns.localizedDateTimePattern(length, length, settings.locale), 0);
		}
	}

	private void add(final String pattern, final int style) {
		for (final DateFormatSpec spec : formats)
			if (spec.getPattern().equals(pattern))
				return;
		formats.add(new DateFormatSpec(pattern, settings, style, lenient));
	}

	/**
	 * Adds a pattern that is tried before the others (a column's own format goes before the locale's).
	 */
	public void addPattern(final String pattern, final int style) {
		if (pattern == null)
			return;
		formats.removeIf(spec -> spec.getPattern().equals(pattern));
		formats.add(0, new DateFormatSpec(pattern, settings, style < 0 ? DateFormats.styleOf(pattern) : style, lenient));
	}

	/** Makes the pattern the only one tried. */
	public void setPattern(final String pattern, final int style) {
		formats.clear();
		addPattern(pattern, style);
	}

	/** The pattern tried first, or null where there is none. */
	public String getPattern() {
		return formats.isEmpty() ? null : formats.get(0).getPattern();
	}

	/**
	 * The precision of the dates read with the pattern tried first: its style (1 a date, 0 a date with a time of
	 * day); -1 where there is no pattern.
	 */
	public int getPrecision() {
		return formats.isEmpty() ? -1 : formats.get(0).style;
	}

	/** The format of the pattern tried first, or null where there is none. */
	public java.text.Format getFormat() {
		return formats.isEmpty() ? null : formats.get(0).getFormat();
	}

	public List<DateFormatSpec> getFormats() {
		return new ArrayList<DateFormatSpec>(formats);
	}

	/** The time zone of the id, or null where no zone has that id. */
	public TimeZone lookupZone(final String id) {
		if (id == null || !ZoneId.getAvailableZoneIds().contains(id))
			return null;
		return TimeZone.getTimeZone(id);
	}

	/**
	 * Reads the text with the first pattern that reads all of it.
	 *
	 * @return the date, or null where no pattern reads the text
	 */
	public Date parse(final String text) {
		if (text == null)
			return null;
		final String s = text.trim();
		if (s.isEmpty())
			return null;
		for (final DateFormatSpec spec : formats) {
			final Date date = spec.parse(s);
			if (date != null)
				return date;
		}
		return null;
	}
}
