/*
 * ChoiceItem that accepts any non-negative int: its minimum is 0 and its maximum is
 * Integer.MAX_VALUE.
 */
package com.quarelia;

class BoundedIntItem extends ChoiceItem {

	BoundedIntItem(String name, String label, String propertyKey, boolean isCollapsed, int defaultValue) {
		super(name, label, propertyKey, isCollapsed, defaultValue);
	}

	@Override
	public int getMinValue() {
		return 0;
	}

	@Override
	public int getMaxValue() {
		return Integer.MAX_VALUE;
	}

}
