/*
 * Supplies a NumberFormat via create(): the mixed format of a context the owner builds anew on
 * each call.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class Value extends ThreadLocalFormat<NumberFormat> {
	
	final LocaleNumberFormats owner;

	Value(LocaleNumberFormats owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected NumberFormat create() {
		return owner.createContext().getMixedFormat();
	}
	
}
