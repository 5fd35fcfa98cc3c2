/*
 * Pushes each changed hue category setting to the controller, and only for immediate changes also
 * saves it under the owner's current scheme.
 */
package com.quarelia;

class HueCategorySelector extends HueFilterPanel {
	
	final ComponentFactory2 owner;
	
	HueCategorySelector(ComponentFactory2 owner, HueCategorySettings cats) {
		super(cats);
		this.owner = owner;
	}
	
	@Override
	protected void onValueChanged(boolean immediate, HueCategorySettings cats) {
		controller.setSetting(cats);
		if (immediate)
			Constants.STORE.save(owner.view.getScheme(), cats);  // record immediately
	}
}
