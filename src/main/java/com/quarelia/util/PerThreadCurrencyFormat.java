/*
 * Gives each thread its own number format, created on first use as the alt plain format of a new
 * owner context.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class PerThreadCurrencyFormat extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats owner;

	PerThreadCurrencyFormat(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected NumberFormat create() {
		return owner.createContext().getAltPlainFormat();
	}
	
}
