/*
 * Gives each thread its own number format, created on first use as the compound format of a new
 * owner context.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class PerThreadScientificFormat extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats owner;

	PerThreadScientificFormat(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected NumberFormat create() {
		return owner.createContext().getCompoundFormat();
	}
	
}
