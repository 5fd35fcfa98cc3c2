/*
 * Formats a Date or a Number as a period string through DateRangeSeries.formatPeriod, using the
 * style fixed at construction. parseObject returns null without moving the parse position, so
 * parsing is not supported.
 */
package com.quarelia;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Date;

import com.quarelia.util.DateRangeSeries;

class DurationFormat extends Format {
	final int style;

	DurationFormat(int style) {
		this.style =style;
	}

	/**
	 * A Date gives its epoch milliseconds and a Number gives its longValue. Any other object,
	 * including null, formats as 0. A Date produces the same text whether or not SharedStrings
	 * returns values.
	 */
	@Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		String[] strings = SharedStrings.getValues();
		long value = 0;
		if (obj instanceof Date) {
			value = ((Date)obj).getTime();
			
			if (strings == null) {
				toAppendTo.append(DateRangeSeries.formatPeriod(value, this.style));
				return toAppendTo;
			}
		}
		if (obj instanceof Number) {
			value = ((Number)obj).longValue();
		}
		toAppendTo.append(DateRangeSeries.formatPeriod(value, this.style));
		return toAppendTo;
	}
	
	@Override
	public Object parseObject(String source, ParsePosition pos) {
		return null;
	}
}
