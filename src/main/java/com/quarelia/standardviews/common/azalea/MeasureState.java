package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Task2;

import java.util.List;

/**
 * The overall value of one measure over the chosen items, as {@link MeasureStateLoader} computes it for the
 * view's value store.
 */
class MeasureState {

	private final ValueCalculator calculator;

	private final Attribute2 items;

	private Object value;

	private boolean computed;

	MeasureState(ValueCalculator calculator, Attribute2 items) {
		this.calculator = calculator;
		this.items = items;
	}

	/** Computes the value the first time it is called; returns whether it did. */
	boolean update(List<Task2> tasks) {
		if (computed) return false;
		value = calculator.getValue(items);
		computed = true;
		return true;
	}

	/** The value, null until it has been computed or where the items have none. */
	Object getValue() {
		return value;
	}

	void dispose() {
		value = null;
	}
}
