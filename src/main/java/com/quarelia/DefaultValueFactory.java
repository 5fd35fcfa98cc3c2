/*
 * Yields the appearance for a panel source, passing true and ignoring the field key; it also
 * depends on default-value changes.
 */
package com.quarelia;

class DefaultValueFactory extends Expression<Appearance>{

	@Override
	public Appearance evaluate(PanelSource panelSource, Key2 fieldKey) {
		return Appearance.getAppearanceForKey(panelSource, true);
	}

	@Override
	public boolean dependsOn(ChangeEvent2 e) {
		return super.dependsOn(e) || e.affects(Constants.DEFAULT_VALUE);
	}
}
