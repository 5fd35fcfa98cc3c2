/*
 * Reads secondarySetting for the key from a DefaultValue over the panel's secondary view,
 * defaulting to the setting's default, and recomputes when secondarySetting changes.
 */
package com.quarelia;

class SettingFlagExpressionB extends Expression<Boolean>
{
    @Override
	public Boolean evaluate(PanelSource panel, Key2 key)
    {
        DefaultValue prefs = new DefaultValue(panel.getSecondaryView());
		return Constants.secondarySetting.getValue(prefs, key, Constants.secondarySetting.getDefault());
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.secondarySetting);
    }
}
