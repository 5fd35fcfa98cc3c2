package com.quarelia;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * The format of a value that has no format of its own (AbstractVariable.DEFAULT_FORMAT): its text, and
 * the text itself when parsed.
 */
class DefaultFormat extends Format {

	private static final long serialVersionUID = 1L;

	@Override
	public StringBuffer format(final Object value, final StringBuffer toAppendTo, final FieldPosition pos) {
		return toAppendTo.append(value == null ? "" : String.valueOf(value));
	}

	@Override
	public Object parseObject(final String source, final ParsePosition pos) {
		final String text = source.substring(pos.getIndex());
		pos.setIndex(source.length());
		return text;
	}
}
