package com.quarelia;

import com.quarelia.util.TimeInterval;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Formats a date as the quarter, half year or week of its {@link FuzzyDateFormat}
 * that holds it: the pattern's text before the interval's run, the number of the
 * interval (such as Q2, H1 or W23), then the pattern's text after it.
 */
class SuffixedDateFormat extends Format {

	private static final long serialVersionUID = 1L;

	final FuzzyDateFormat owner;
	final TimeInterval interval;
	final List<FormatToken> tokens;
	final SimpleDateFormat prefixFormat;
	final SimpleDateFormat suffixFormat;

	SuffixedDateFormat(final FuzzyDateFormat owner, final TimeInterval interval, final List<FormatToken> tokens, final SimpleDateFormat prefixFormat, final SimpleDateFormat suffixFormat) {
		this.owner = owner;
		this.interval = interval;
		this.tokens = tokens;
		this.prefixFormat = prefixFormat;
		this.suffixFormat = suffixFormat;
	}

	@Override
	public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
		final Date date = obj instanceof Number ? new Date(((Number) obj).longValue()) : (Date) obj;
		final Calendar calendar = (Calendar) prefixFormat.getCalendar().clone();
		calendar.setTime(date);
		toAppendTo.append(prefixFormat.format(date));
		if (interval.isWeekly()) {
			toAppendTo.append('W').append(calendar.get(Calendar.WEEK_OF_YEAR));
		} else if (interval.isHalfYear()) {
			toAppendTo.append('H').append(calendar.get(Calendar.MONTH) / 6 + 1);
		} else {
			toAppendTo.append('Q').append(calendar.get(Calendar.MONTH) / 3 + 1);
		}
		toAppendTo.append(suffixFormat.format(date));
		return toAppendTo;
	}

	@Override
	public Object parseObject(final String source, final ParsePosition pos) {
		// formatting only: nothing is read back (the Format contract for a failed parse)
		pos.setErrorIndex(pos.getIndex());
		return null;
	}
}
