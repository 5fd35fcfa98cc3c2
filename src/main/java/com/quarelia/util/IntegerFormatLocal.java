/*
 * Supplies the integer NumberFormat for ThreadLocalFormat: create asks the LocaleNumberFormats
 * source for a new context and takes its integer format.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class IntegerFormatLocal extends ThreadLocalFormat<NumberFormat> {
	final LocaleNumberFormats source;

	IntegerFormatLocal(LocaleNumberFormats source) {
		this.source = source;
	}

	@Override
	protected NumberFormat create() {
		return source.createContext().getIntegerFormat();
	}
}
