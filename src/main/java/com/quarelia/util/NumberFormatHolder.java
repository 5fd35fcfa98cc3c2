/*
 * Supplies NumberFormat instances, each taken from a new context that the owning
 * LocaleNumberFormats creates.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class NumberFormatHolder extends ThreadLocalFormat<NumberFormat> {

	NumberFormatHolder(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected NumberFormat create() {
		return owner.createContext().getNumberFormat();
	}

	final LocaleNumberFormats owner;
}
