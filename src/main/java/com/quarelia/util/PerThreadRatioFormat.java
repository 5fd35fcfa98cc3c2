/*
 * Gives each thread its own number format, created on first use as the integer format of a new
 * owner context.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class PerThreadRatioFormat extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats owner;

	PerThreadRatioFormat(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected NumberFormat create() {
		return owner.createContext().getIntegerFormat();
	}
	
}
