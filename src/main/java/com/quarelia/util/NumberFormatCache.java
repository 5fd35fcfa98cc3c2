/*
 * Supplies ThreadLocalFormat with the provider's number format, taken from a newly created context
 * on each create call.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class NumberFormatCache extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats provider;
	
	NumberFormatCache(LocaleNumberFormats provider) {
		this.provider = provider;
	}

	@Override
	protected NumberFormat create() {
		return provider.createContext().getNumberFormat();
	}
}
