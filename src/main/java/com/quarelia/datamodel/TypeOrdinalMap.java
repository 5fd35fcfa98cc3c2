package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

class TypeOrdinalMap {
	static final int[] ordinalMap = new int[DataType2.values().length];
	static {
		// Each lookup is guarded in case the constant is missing at runtime.
		try {
			ordinalMap[DataType2.DATE.ordinal()] = 1; 
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[DataType2.DOUBLE.ordinal()] = 2; 
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[DataType2.LONG.ordinal()] = 3; 
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[DataType2.STRING.ordinal()] = 4; 
		} catch (NoSuchFieldError e) {}
	}
}
