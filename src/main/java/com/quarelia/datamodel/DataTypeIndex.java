package com.quarelia.datamodel;

class DataTypeIndex {

	static final int[] ordinalMap;

	static {
		ordinalMap = new int[com.quarelia.bean.restapi.DataType.values().length];
		try {
			ordinalMap[com.quarelia.bean.restapi.DataType.LONG.ordinal()] = 1;
		} catch (NoSuchFieldError ignore) {
		}
		try {
			ordinalMap[com.quarelia.bean.restapi.DataType.DOUBLE.ordinal()] = 2;
		} catch (NoSuchFieldError ignore) {
		}
		try {
			ordinalMap[com.quarelia.bean.restapi.DataType.STRING.ordinal()] = 3;
		} catch (NoSuchFieldError ignore) {
		}
		try {
			ordinalMap[com.quarelia.bean.restapi.DataType.DATE.ordinal()] = 4;
		} catch (NoSuchFieldError ignore) {
		}
	}
}
