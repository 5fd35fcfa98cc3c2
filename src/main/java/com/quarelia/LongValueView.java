package com.quarelia;

/** The {@link ValueView} of a whole-number variable; its option is a {@link LongSetting}. */
public abstract class LongValueView extends ValueView {
	private static final long serialVersionUID = 1L;
}
