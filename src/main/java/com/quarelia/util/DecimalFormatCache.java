/*
 * Supplies ThreadLocalFormat with a DecimalFormat for one pattern, taken from a context the
 * provider creates on each create call.
 */
package com.quarelia.util;

import java.text.DecimalFormat;

class DecimalFormatCache extends ThreadLocalFormat<DecimalFormat> {
	
	final LocaleNumberFormats provider;
	final String pattern;
	
	DecimalFormatCache(LocaleNumberFormats provider, String pattern) {
		this.provider = provider;
		this.pattern = pattern;
	}

	@Override
	protected DecimalFormat create() {
		return provider.createContext().getCachedFormat(pattern);
	}
}
