/*
 * Lookup table that gives each ValueType constant a case number from 1 to 4 by its ordinal, for
 * switching on the type; any ordinal not set stays 0.
 */
package com.quarelia.queryapi;

// $SwitchMap$com$quarelia$queryapi$ValueType
class DataTypeOrdinalMap {

	static final int[] typeOrdinals;

	static {
		typeOrdinals = new int[ValueType.values().length];
		// A NoSuchFieldError from a missing constant is ignored, so that slot stays 0.
		try {
			typeOrdinals[ValueType.BOOLEAN.ordinal()] = 1;
		} catch (NoSuchFieldError e2) {
		}
		try {
			typeOrdinals[ValueType.DATE.ordinal()] = 2;
		} catch (NoSuchFieldError e2) {
		}
		try {
			typeOrdinals[ValueType.NUMBER.ordinal()] = 3;
		} catch (NoSuchFieldError e2) {
		}
		try {
			typeOrdinals[ValueType.TEXT.ordinal()] = 4;
		} catch (NoSuchFieldError e2) {
		}
	}
}
