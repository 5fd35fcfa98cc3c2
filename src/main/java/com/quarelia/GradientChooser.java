/*
 * Gradient chooser that passes each changed value to its controller, and stores it under
 * SettingKeys.GRADIENT in the owner's view context only when selected.
 */
package com.quarelia;

class GradientChooser extends GradientChooserBase {
	final ComponentFactory2 owner;
	GradientChooser(ComponentFactory2 owner, GradientSettings settings) {
		super(settings);
		this.owner = owner;
	}
	@Override
	protected void onValueChanged(boolean selected, GradientSettings value) {
		this.controller.setSetting(value);
		if (selected) {
			SettingKeys.GRADIENT.store(this.owner.view.getContext(), value);
		}
	}
}
