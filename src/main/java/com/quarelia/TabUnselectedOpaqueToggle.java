/*
 * Check box bound to the tabUnselectedOpaque flag of an Appearance option value, which it reads
 * and sets through the OptionToggle accessors.
 */
package com.quarelia;

class TabUnselectedOpaqueToggle extends OptionToggle<Appearance>
{
	final TabAppearanceMenu outer;
	TabUnselectedOpaqueToggle (final TabAppearanceMenu outer, final OptionValue<Appearance> accessor, final Key2 settings, final PanelSource panelSource, final DataTable2 owner, final String text, final String iconName, final boolean value, final boolean refresh) {
		super(accessor, settings, panelSource, owner, text, iconName, value, refresh);
		this.outer = outer;
	}
	
	@Override protected void setOptionValue (final boolean value) {
		// The whole Appearance is read and written back, so only tabUnselectedOpaque differs from
		// what was read.
		final Appearance a = readValue();
		a.tabUnselectedOpaque = value;
		writeValue(a);
	}
	
	@Override protected boolean getOptionValue () {
		final Appearance a = readValue();
		return a.tabUnselectedOpaque;
	}
}
