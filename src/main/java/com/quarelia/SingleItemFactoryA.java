/*
 * Supplies one ViewOptionsPanel spec; any context that is not an AbstractExportPanel fails the
 * cast.
 */
package com.quarelia;

class SingleItemFactoryA extends SpecFactory<SpecContext, SpecPanel> {

	@Override
	public SpecPanel[] createSpecs(SpecContext component, boolean showIcon) {
		return new SpecPanel[] {
			new ViewOptionsPanel((AbstractExportPanel)component, showIcon),
		};
	}
}
