/*
 * Integer spinner model from min to max, step 1, starting at min, that wraps around at both ends.
 */
package com.quarelia;

import javax.swing.SpinnerNumberModel;

public class WrappingSpinnerModel extends SpinnerNumberModel {
	public WrappingSpinnerModel(final int min, final int max) {
		super(min, min, max, 1);
	}

	@Override
	public Object getPreviousValue() {
		// With min 1 and max 12, the previous value from 1 is 12 and the next value from 12 is 1.
		// Values in between use the usual step.
		return getValue().equals(getMinimum()) ? getMaximum() : super.getPreviousValue();
	}

	@Override
	public Object getNextValue() {
		return getValue().equals(getMaximum()) ? getMinimum() : super.getNextValue();
	}
}
