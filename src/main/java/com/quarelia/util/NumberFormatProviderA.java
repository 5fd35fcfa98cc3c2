/*
 * A ThreadLocalFormat whose create answers the mid format of the context that its owner's
 * createContext gives.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class NumberFormatProviderA extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats owner;

	NumberFormatProviderA(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected NumberFormat create() {
		return owner.createContext().getMidFormat();
	}
	
}
