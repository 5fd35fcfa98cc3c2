/*
 * ChoiceItem whose bounds come from the allowed values sorted ascending: the first gives the
 * minimum and the last the maximum.
 */
package com.quarelia;

import java.util.Arrays;

public class RangedChoiceItem extends ChoiceItem {

	public RangedChoiceItem(String key, String title, String help, boolean advanced, int defaultValue, int... values) {
		super(key, title, help, advanced, defaultValue);
		this.rangeValues = values;
		// Sorts the same array the caller passed as varargs. With no values given, min and max
		// throw ArrayIndexOutOfBoundsException.
		Arrays.sort(rangeValues);
	}

	@Override
	public int getMinValue() {
		return rangeValues[0];
	}

	@Override
	public int getMaxValue() {
		return rangeValues[rangeValues.length - 1];
	}

	public final int[] rangeValues;
}
