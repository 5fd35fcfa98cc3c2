/*
 * Gives each thread its own Format for the spinner's time intervals: it writes an interval's text,
 * and it reads one interval from the parse position to the end of the text.
 */
package com.quarelia;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TimeInterval;

/**
 * The text form of the time intervals of a {@link ValueSpinnerModel} ("3 months"): the interval's own text, read
 * back with {@link TimeInterval#parse(String)}.
 */
class ValueSpinnerFormat extends ThreadLocalFormat<Format> {

	final ValueSpinnerModel model;

	ValueSpinnerFormat(final ValueSpinnerModel model) {
		this.model = model;
	}

	@Override
	protected Format create() {
		return new Format() {

			private static final long serialVersionUID = 1L;

			@Override
			public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
				// Any other value, null included, is written with String.valueOf.
				return toAppendTo.append(obj instanceof TimeInterval ? ((TimeInterval) obj).format3(false) : String.valueOf(obj));
			}

			@Override
			public Object parseObject(final String source, final ParsePosition pos) {
				final TimeInterval interval = TimeInterval.parse(source.substring(pos.getIndex()));
				// On failure the error index marks where parsing began and the index stays put, so
				// Format.parseObject(String) throws a ParseException.
				if (interval == null) {
					pos.setErrorIndex(pos.getIndex());
					return null;
				}
				pos.setIndex(source.length());
				return interval;
			}
		};
	}
}
