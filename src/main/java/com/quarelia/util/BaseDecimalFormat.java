/*
 * A DecimalFormat whose formatting of doubles and longs and whose parsing first call the owning
 * formatter's checkThread, then do the standard DecimalFormat work; the owner is fixed when the
 * format is made.
 */
package com.quarelia.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;

/**
 * A decimal format of a {@link SizeAndTimeFormatter}, which, like its provider, is used by the thread that made it.
 */
class BaseDecimalFormat extends DecimalFormat {

	/**
	 * The formatter whose checkThread guards each format and parse call here.
	 */
	private final SizeAndTimeFormatter owner;

	BaseDecimalFormat(final SizeAndTimeFormatter owner, final String pattern, final DecimalFormatSymbols symbols) {
		super(pattern, symbols);
		this.owner = owner;
	}

	@Override
	public StringBuffer format(final double number, final StringBuffer result, final FieldPosition position) {
		// DecimalFormat keeps mutable state and is not thread-safe, so the owner's check runs
		// before the superclass touches that state.
		owner.checkThread();
		return super.format(number, result, position);
	}

	@Override
	public StringBuffer format(final long number, final StringBuffer result, final FieldPosition position) {
		owner.checkThread();
		return super.format(number, result, position);
	}

	@Override
	public Number parse(final String text, final ParsePosition position) {
		owner.checkThread();
		return super.parse(text, position);
	}
}
