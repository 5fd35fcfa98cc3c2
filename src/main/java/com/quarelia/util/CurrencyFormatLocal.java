/*
 * Supplies the currency NumberFormat for ThreadLocalFormat: create asks the LocaleNumberFormats
 * source for a new context and takes its currency format.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class CurrencyFormatLocal extends ThreadLocalFormat<NumberFormat> {
	final LocaleNumberFormats source;

	CurrencyFormatLocal(LocaleNumberFormats source) {
		this.source = source;
	}

	@Override
	protected NumberFormat create() {
		return this.source.createContext().getCurrencyFormat();
	}
}
