/*
 * Supplies ThreadLocalFormat with the provider's plain format, taken from a newly created context
 * on each create call.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class PlainNumberFormatCache extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats provider;
	
	PlainNumberFormatCache(LocaleNumberFormats provider) {
		this.provider = provider;
	}

	@Override
	protected NumberFormat create() {
		return provider.createContext().getPlainFormat();
	}
}
