package com.quarelia;

class SingleItemFactoryA extends SpecFactory {

	@Override
	public OptionsSpec[] createSpecs(OptionsTarget component, boolean showIcon) {
		return new OptionsSpec[] {
			new ViewOptionsPanel((AbstractExportPanel)component, showIcon),
		};
	}
}
