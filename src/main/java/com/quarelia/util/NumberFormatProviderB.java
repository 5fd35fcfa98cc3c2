/*
 * A ThreadLocalFormat whose create answers the alt format of the context that its owner's
 * createContext gives.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class NumberFormatProviderB extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats owner;

	NumberFormatProviderB(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected NumberFormat create() {
		return owner.createContext().getAltFormat();
	}
	
}
