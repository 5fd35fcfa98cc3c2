package com.quarelia.util;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Date;

/** Formats and parses dates with either the full or the short date/time format. */
public final class TimestampFormat extends Format
{
	private final int style;
	private final FormatSettings source;

	public TimestampFormat(int style, FormatSettings source) {
		this.style = style;
		this.source = source;
	}
	
	@Override public StringBuffer format(Object object, StringBuffer toAppendTo, FieldPosition pos) {
		if (style == 1) {
			return DateFormatCache.forKey(source).getDateTimeFormat().format(object, toAppendTo, pos);
		} else if (style == 0) {
			return DateFormatCache.forKey(source).getShortDateTimeFormat().format(object, toAppendTo, pos);
		} else if (DateTimeUtil.isMidnight(source.timeZone, (Date) object)) {
			// Auto format
			return DateFormatCache.forKey(source).getDateTimeFormat().format(object, toAppendTo, pos);
		} else {
			return DateFormatCache.forKey(source).getShortDateTimeFormat().format(object, toAppendTo, pos);
		}
	}

	/** Parses the rest of the string from the parse position; on success the whole string counts as consumed. */
	@Override public Object parseObject(String source, ParsePosition pos) {
		java.util.Date date = DateFormatCache.forKey(this.source).getLocaleEntries().parse(source.substring(pos.getIndex()), style);
		if (date == null) {
			pos.setErrorIndex(pos.getIndex());
			return null;
		} else {
			pos.setIndex(source.length());
			return date;
		}
	}

	public static ThreadLocalFormat<Format> create(int style, FormatSettings source) {
		return new FixedFormat(new TimestampFormat(style, source));
	}
}
