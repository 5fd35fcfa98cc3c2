package com.quarelia.util;

import java.util.Locale;

/**
 * The messages of the numeric and state exceptions of util ({@link ApplicationStateException} and its subclasses).
 * A message reads as its name in words, the same in every locale.
 */
public enum ErrorMessages implements LocalizedText {
	ILLEGAL_STATE,
	OUT_OF_RANGE_SIMPLE,
	MAX_COUNT_EXCEEDED,
	NUMBER_TOO_SMALL,
	NUMBER_TOO_SMALL_BOUND_EXCLUDED,
	NUMBER_TOO_LARGE,
	NUMBER_TOO_LARGE_BOUND_EXCLUDED,
	CONVERGENCE_FAILED,
	NON_CONVERGENT_CONTINUED_FRACTION,
	CONTINUED_FRACTION_NAN_DIVERGENCE,
	CONTINUED_FRACTION_INFINITY_DIVERGENCE;

	@Override
	public String text() {
		return name().toLowerCase(Locale.ROOT).replace('_', ' ');
	}

	@Override
	public String textFor(final Locale locale) {
		return text();
	}
}
