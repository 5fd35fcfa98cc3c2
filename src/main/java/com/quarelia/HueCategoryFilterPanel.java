/*
 * Hue category filter that hands each changed value to its controller; returning false from
 * allowsSelection() turns selection off.
 */
package com.quarelia;

class HueCategoryFilterPanel extends HueFilterPanel {
	HueCategoryFilterPanel(HueCategorySettings value) { super(value); }
	@Override
	protected void onValueChanged(boolean selected, HueCategorySettings value) {
		this.controller.setSetting(value);
	}
	@Override
	protected boolean allowsSelection() { return false; }
}
