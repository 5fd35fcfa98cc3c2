/*
 * Holds a lookup array that turns each ValueType constant's ordinal into a small case number
 * (BOOLEAN 1, TEXT 2, NUMBER 3, DATE 4), with any other constant left at 0.
 */
package com.quarelia.queryapi;

class DataTypeMap {

	static final int[] dataTypeIndex;

	static {
		// Sized to the current enum, so a constant with no entry below reads as 0.
		dataTypeIndex = new int[ValueType.values().length];
		try {
			dataTypeIndex[ValueType.BOOLEAN.ordinal()] = 1;
		} catch (final NoSuchFieldError t) {
		}
		try {
			dataTypeIndex[ValueType.TEXT.ordinal()] = 2;
		} catch (final NoSuchFieldError t) {
		}
		try {
			dataTypeIndex[ValueType.NUMBER.ordinal()] = 3;
		} catch (final NoSuchFieldError t) {
		}
		try {
			dataTypeIndex[ValueType.DATE.ordinal()] = 4;
		} catch (final NoSuchFieldError t) {
		}
	}
}
