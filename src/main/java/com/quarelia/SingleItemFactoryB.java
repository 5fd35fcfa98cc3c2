/*
 * Supplies one BasicOptionsSpec built from the given item and flag.
 */
package com.quarelia;

class SingleItemFactoryB extends SpecFactory<SpecContext, SpecPanel> {

	@Override
	public SpecPanel[] createSpecs(SpecContext item, boolean ignoreChanges) {
		return new SpecPanel[] {
				new BasicOptionsSpec(item, ignoreChanges),
		};
	}
}
