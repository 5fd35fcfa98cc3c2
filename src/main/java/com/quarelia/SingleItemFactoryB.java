package com.quarelia;

class SingleItemFactoryB extends SpecFactory<OptionsTarget, OptionsSpec> {

	@Override
	public OptionsSpec[] createSpecs(OptionsTarget item, boolean ignoreChanges) {
		return new OptionsSpec[] {
				new BasicOptionsSpec(item, ignoreChanges),
		};
	}
}
