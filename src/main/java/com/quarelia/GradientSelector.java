/*
 * Applies each selected gradient setting straight to the target, whatever the immediate flag;
 * isAllowed always reports false.
 */
package com.quarelia;

class GradientSelector extends GradientPanel {
	
	GradientSelector(GradientSettings gradCat) {
		super(gradCat);
	}
	
	@Override
	protected boolean isAllowed() {
		return false;
	}

	@Override
	protected void onSelect(boolean immediate, GradientSettings gradCat) {
		target.apply(gradCat);
	}
}
