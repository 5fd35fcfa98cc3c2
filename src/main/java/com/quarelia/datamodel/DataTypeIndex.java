/*
 * Builds, once at class load, a table from DataType2 ordinals to small ints: LONG 1, DOUBLE 2,
 * STRING 3, DATE 4, any other constant 0.
 */
package com.quarelia.datamodel;

class DataTypeIndex {

	static final int[] ordinalMap;

	static {
		ordinalMap = new int[com.quarelia.bean.restapi.DataType2.values().length];
		// Each entry has its own try, so a constant missing from DataType2 at run time leaves only
		// its slot at zero.
		try {
			ordinalMap[com.quarelia.bean.restapi.DataType2.LONG.ordinal()] = 1;
		} catch (NoSuchFieldError ignore) {
		}
		try {
			ordinalMap[com.quarelia.bean.restapi.DataType2.DOUBLE.ordinal()] = 2;
		} catch (NoSuchFieldError ignore) {
		}
		try {
			ordinalMap[com.quarelia.bean.restapi.DataType2.STRING.ordinal()] = 3;
		} catch (NoSuchFieldError ignore) {
		}
		try {
			ordinalMap[com.quarelia.bean.restapi.DataType2.DATE.ordinal()] = 4;
		} catch (NoSuchFieldError ignore) {
		}
	}
}
