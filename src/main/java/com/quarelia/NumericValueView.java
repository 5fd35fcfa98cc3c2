package com.quarelia;

/** The {@link ValueView} of a number variable; its option is a {@link NumericOption}. */
public abstract class NumericValueView extends ValueView {
	private static final long serialVersionUID = 1L;
}
