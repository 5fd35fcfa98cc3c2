/*
 * Gives each thread its own number format, created on first use as the quarter format of a new
 * owner context.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class PerThreadCountFormat extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats owner;

	PerThreadCountFormat(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected NumberFormat create() {
		return owner.createContext().getQuarterFormat();
	}
	
}
