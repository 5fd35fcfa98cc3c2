/*
 * A ThreadLocalFormat whose create answers the thousandths format of the context that its owner's
 * createContext gives.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class NumberFormatProviderD extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats owner;

	NumberFormatProviderD(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected NumberFormat create() {
		return owner.createContext().getThousandthsFormat();
	}
	
}
