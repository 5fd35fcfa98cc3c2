package com.quarelia;

class SingleItemFactoryA extends SpecFactory<OptionsTarget, OptionsSpec> {

	@Override
	public OptionsSpec[] createSpecs(OptionsTarget component, boolean showIcon) {
		return new OptionsSpec[] {
			new ViewOptionsPanel((AbstractExportPanel)component, showIcon),
		};
	}
}
