package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings({"HardcodedLineSeparator", "UseOfSystemOutOrSystemErr"})
public class DateFormats
{
	/** Constant from {@link java.text.DateFormat} */
	public static final int
		DEFAULT_STYLE = DateFormat.MEDIUM;

	/** Public re-definition of {@link java.text.DateFormat#LONG}. See {@link java.text.DateFormat#getDateInstance(int, java.util.Locale)} */
	public static final int LONG = 1;
	/** Public re-definition of {@link java.text.DateFormat#MEDIUM}. See {@link java.text.DateFormat#getDateInstance(int, java.util.Locale)} */
	public static final int MEDIUM = 2;
	/** Public re-definition of {@link java.text.DateFormat#SHORT}. See {@link java.text.DateFormat#getDateInstance(int, java.util.Locale)} */
	static final int SHORT = 3;

	public static final SimpleDateFormat timeFormat(Locale locale, TimeZone timeZone)
	{
		return timeFormatWithStyle(DEFAULT_STYLE, locale, timeZone);
	}

	public static final SimpleDateFormat timeFormat(FormatSettings settings)
	{
		return timeFormat(settings.locale, settings.timeZone);
	}

	@SeeAlso("java.text.DateFormat.getTimeInstance(int, java.util.Locale)")
	public static final SimpleDateFormat timeFormatWithStyle(int style, Locale locale, TimeZone timeZone)
	{
		return withTimeZone(DateFormat.getTimeInstance(style, locale), timeZone);
	}

	public static final SimpleDateFormat timeFormatWithStyle(int style, FormatSettings settings)
	{
		return timeFormatWithStyle(style, settings.locale, settings.timeZone);
	}

	public static final SimpleDateFormat dateFormat(Locale locale, TimeZone timeZone)
	{
		return dateFormatWithStyle(DEFAULT_STYLE, locale, timeZone);
	}

	public static final SimpleDateFormat dateFormat(FormatSettings settings)
	{
		return dateFormat(settings.locale, settings.timeZone);
	}

	/** The date format of the program's default locale in the given time zone (the date parameters of a request). */
	public static SimpleDateFormat create(TimeZone timeZone)
	{
		return dateFormat(Locales.DEFAULT, timeZone);
	}

	@SeeAlso("java.text.DateFormat.getDateInstance(int, java.util.Locale)")
	public static final SimpleDateFormat dateFormatWithStyle(int style, Locale locale, TimeZone timeZone)
	{
		return withTimeZone(DateFormat.getDateInstance(style, locale), timeZone);
	}

	public static final SimpleDateFormat dateFormatWithStyle(int style, FormatSettings settings)
	{
		return dateFormatWithStyle(style, settings.locale, settings.timeZone);
	}

	public static final SimpleDateFormat dateTimeFormat(Locale locale, TimeZone timeZone)
	{
		return dateTimeFormatWithStyles(DEFAULT_STYLE, DEFAULT_STYLE, locale, timeZone);
	}

	public static final SimpleDateFormat dateTimeFormat(FormatSettings settings)
	{
		return dateTimeFormat(settings.locale, settings.timeZone);
	}

	@SeeAlso("java.text.DateFormat.getDateTimeInstance(int, int, java.util.Locale)")
	public static final SimpleDateFormat dateTimeFormatWithStyles(int dateStyle, int timeStyle, Locale locale, TimeZone timeZone)
	{
		return withTimeZone(DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale), timeZone);
	}

	public static final SimpleDateFormat dateTimeFormatWithStyles(int dateStyle, int timeStyle, FormatSettings settings)
	{
		return dateTimeFormatWithStyles(dateStyle, timeStyle, settings.locale, settings.timeZone);
	}

	public static SimpleDateFormat dateTimeFormat2(Locale locale, TimeZone timeZone)
	{
		return dateTimeFormatWithStyles(DEFAULT_STYLE, SHORT, locale, timeZone);
	}

	public static SimpleDateFormat dateTimeFormat2(FormatSettings settings)
	{
		return dateTimeFormat2(settings.locale, settings.timeZone);
	}

	@SeeAlso({"java.text.SimpleDateFormat(java.lang.String, java.util.Locale)", "java.text.SimpleDateFormat.setTimeZone(java.util.TimeZone)"})
	public static SimpleDateFormat patternFormat(String formatString, Locale locale, TimeZone timeZone, WeekRules firstDayOfWeek)
	{
		SimpleDateFormat rv = new SimpleDateFormat(formatString, locale);
		rv.setTimeZone(timeZone);
		firstDayOfWeek.applyTo(rv);
		return rv;
	}

	public static SimpleDateFormat patternFormat(String formatString, FormatSettings settings)
	{
		return patternFormat(formatString, settings.locale, settings.timeZone, settings.format);
	}

	/**
	 * Answers the cache of the formats of the settings, as {@link DateFormatCache#forKey(FormatSettings)}.
	 */
	public static DateFormatCache forKey(FormatSettings settings)
	{
		return DateFormatCache.forKey(settings);
	}

	/**
	 * Answers the cache of the formats of the settings: the same as {@link #forKey(FormatSettings)}.
	 */
	public static DateFormatCache forSettings(FormatSettings settings)
	{
		return forKey(settings);
	}

	/**
	 * Answers the style of a date pattern: 1 where it writes only a date, 0 where it also writes a time of day.
	 */
	public static int styleOf(String pattern)
	{
		boolean quoted = false;
		for (int i = 0; i < pattern.length(); i++)
		{
			final char c = pattern.charAt(i);
			if (c == '\'')
			{
				quoted = !quoted;
			}
			else if (!quoted && "HhKkmsSa".indexOf(c) >= 0)
			{
				return 0;
			}
		}
		return 1;
	}

	/**
	 * Applies the time zone to the given format. A format that is not a {@link SimpleDateFormat}
	 * is reported and replaced by a pattern format for the time zone.
	 */
	@SeeAlso("java.text.DateFormat.setTimeZone(java.util.TimeZone)")
	private static SimpleDateFormat withTimeZone(DateFormat dateFormat, TimeZone timeZone)
	{
		if (!(dateFormat instanceof SimpleDateFormat))
		{
			Class c = dateFormat.getClass();
			ErrorReporter2.fail(decodedStrings[0] + c);
			dateFormat = DateFormats.patternFormat(decodedStrings[1], FormatSettings.forTimeZone(timeZone));
		}
		else
		{
			dateFormat.setTimeZone(timeZone);
		}

		return (SimpleDateFormat) dateFormat;
	}

	private static final String[] decodedStrings;

	// Decodes the string table.
	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = '&';
		int position = -1;
		while (!encoded.isEmpty())
		{
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 110;
						break;
					case 1:
						mask = 5;
						break;
					case 2:
						mask = 37;
						break;
					case 3:
						mask = 78;
						break;
					case 4:
						mask = 25;
						break;
					case 5:
						mask = 4;
						break;
					default:
						mask = 118;
						break;
				}
				chars[index] = (char) (chars[index] ^ (87 ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < length)
			{
				chunkLength = encoded.charAt(position);
			}
			else
			{
				break;
			}
		}
		decodedStrings = decoded;
	}

}
