/*
 * Converting setting that stores numbers as integers and returns them as doubles. Non-numeric
 * values pass through unchanged.
 */
package com.quarelia;

class NumericSettingAdapter extends ConvertingSetting {

	NumericSettingAdapter(Property _key) {
		super(_key);
	}

	@Override
	public Object fromStored(Object stored) {
		return stored instanceof Number ? new Double(((Number) stored).doubleValue()) : stored;
	}

	@Override
	public Object toStored(Object value) {
		// Rounding goes through float, so 2.5 stores 3 and 2.4 stores 2.
		return value instanceof Number ? new Integer(Math.round(((Number) value).floatValue())) : value;
	}
}
