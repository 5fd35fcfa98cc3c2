package com.quarelia.standardviews;

import com.quarelia.DoublePreference;

/**
 * The numeric settings of a standard view that its rules read ({@link DoubleValueRule}): the view's value.
 */
final class NumericProperties {

	private NumericProperties() {
	}

	public static final DoublePreference VALUE = new DoublePreference("view.value", null, Double.valueOf(0.0d));
}
