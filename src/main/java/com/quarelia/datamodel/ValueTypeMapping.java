/*
 * Builds a lookup from DataType2 ordinals to switch case numbers 1 to 4 for STRING, DOUBLE, DATE
 * and LONG, leaving every other constant at 0.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

/**
 * Switch case numbers for {@link DataType2} constants.
 */
class ValueTypeMapping {
	
	static final int[] typeOrdinals = new int[DataType2.values().length];

	static {
		try {
			// Each assignment has its own try, so a constant missing at run time
			// (NoSuchFieldError) leaves only its own slot at 0.
			typeOrdinals[DataType2.STRING.ordinal()]=1;
		} catch (NoSuchFieldError e) {}
		try {
			typeOrdinals[DataType2.DOUBLE.ordinal()]=2;
		} catch (NoSuchFieldError e) {}
		try {
			typeOrdinals[DataType2.DATE.ordinal()]=3;
		} catch (NoSuchFieldError e) {}
		try {
			typeOrdinals[DataType2.LONG.ordinal()]=4;
		} catch (NoSuchFieldError e) {}
	}
}
