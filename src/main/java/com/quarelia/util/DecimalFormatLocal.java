/*
 * Supplies the plain number format for ThreadLocalFormat: create asks the LocaleNumberFormats
 * source for a new context and takes its number format.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class DecimalFormatLocal extends ThreadLocalFormat<NumberFormat> {
	final LocaleNumberFormats source;

	DecimalFormatLocal(LocaleNumberFormats source) {
		this.source = source;
	}

	@Override
	protected NumberFormat create() {
		return source.createContext().getNumberFormat();
	}
}
