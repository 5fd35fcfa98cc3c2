/*
 * Gives each thread its own number format, created on first use as the custom format of a new
 * owner context.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class PerThreadIntegerNumberFormat extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats owner;

	PerThreadIntegerNumberFormat(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected NumberFormat create() {
		return owner.createContext().getCustomFormat();
	}
	
}
