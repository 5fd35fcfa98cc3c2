/*
 * Check box bound to the tabScrolling flag of an Appearance option value. Reading returns the
 * flag. Setting reads the current Appearance, changes only that flag and writes the same object
 * back, so its other fields keep what was read.
 */
package com.quarelia;

class TabScrollingToggle extends OptionToggle<Appearance>
{
	final TabAppearanceMenu outer;
	TabScrollingToggle (final TabAppearanceMenu outer, final OptionValue<Appearance> accessor, final Key2 settings, final PanelSource panelSource, final DataTable2 owner, final String text, final String iconName, final boolean value, final boolean refresh) {
		super(accessor, settings, panelSource, owner, text, iconName, value, refresh);
		this.outer = outer;
	}
	
	@Override protected boolean getOptionValue () {
		final Appearance a = readValue();
		return a.tabScrolling;
	}
	
	@Override protected void setOptionValue (final boolean value) {
		final Appearance a = readValue();
		a.tabScrolling = value;
		writeValue(a);
	}
}
