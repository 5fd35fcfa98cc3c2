package com.quarelia.util;

import java.text.Collator;

/**
 * The collators that texts are sorted with.
 */
public final class Collators {

	private Collators() {
	}

	/** The collator of the current locale. */
	public static Collator getDefault() {
		return Collator.getInstance(Locales.getCurrent());
	}
}
