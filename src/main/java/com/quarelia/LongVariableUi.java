package com.quarelia;

/** The slider of a whole-number (long) setting: the decimal slider over the setting's range, moving in the given step. */
public class LongVariableUi extends IDecimalSlider {

	public LongVariableUi(String title, long min, long mid, long max, String minLabel, String midLabel, String maxLabel, long initial, double step) {
		super(title, min, mid, max, minLabel, midLabel, maxLabel, initial, step);
	}
}
