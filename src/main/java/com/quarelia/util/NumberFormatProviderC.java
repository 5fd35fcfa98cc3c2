/*
 * A ThreadLocalFormat whose create answers the hundredths format of the context that its owner's
 * createContext gives.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class NumberFormatProviderC extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats owner;

	NumberFormatProviderC(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected NumberFormat create() {
		return owner.createContext().getHundredthsFormat();
	}
	
}
