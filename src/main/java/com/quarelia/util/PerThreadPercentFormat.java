/*
 * Gives each thread its own number format, created on first use as the half format of a new owner
 * context.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class PerThreadPercentFormat extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats owner;

	PerThreadPercentFormat(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected NumberFormat create() {
		return owner.createContext().getHalfFormat();
	}
	
}
