package com.quarelia;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats a date as the interval of its {@link FuzzyDateFormat} that starts at it:
 * the coarser part once, then the finer part of the start and of the last moment
 * of the interval joined as a range (such as a day and its start and end hours).
 */
class DateRangeFormat extends Format {

	private static final long serialVersionUID = 1L;

	final FuzzyDateFormat owner;
	final SimpleDateFormat dateFormat;
	final SimpleDateFormat rangeFormat;
	/** Whether the ranged part is a time of day, shown after the date; else the date's own finer part. */
	final boolean timePart;

	DateRangeFormat(final FuzzyDateFormat owner, final SimpleDateFormat dateFormat, final SimpleDateFormat rangeFormat, final boolean timePart) {
		this.owner = owner;
		this.dateFormat = dateFormat;
		this.rangeFormat = rangeFormat;
		this.timePart = timePart;
	}

	@Override
	public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
		final Date start = obj instanceof Number ? new Date(((Number) obj).longValue()) : (Date) obj;
		final Date end = new Date(owner.shiftInterval(start.getTime()) - 1L);
		final String date = dateFormat.format(start);
		final StringBuffer range = new StringBuffer();
		owner.rangeJoiner.appendTo(range, rangeFormat.format(start), rangeFormat.format(end));
		if (timePart) {
			toAppendTo.append(date).append(' ').append(range);
		} else {
			toAppendTo.append(range).append(' ').append(date);
		}
		return toAppendTo;
	}

	@Override
	public Object parseObject(final String source, final ParsePosition pos) {
		// formatting only: nothing is read back (the Format contract for a failed parse)
		pos.setErrorIndex(pos.getIndex());
		return null;
	}
}
