/*
 * Reads extraSetting for the key from a DefaultValue over the panel's secondary view, defaulting
 * to the setting's default, and recomputes when extraSetting changes.
 */
package com.quarelia;

class SettingFlagExpressionC extends Expression<Boolean>
{
    @Override
	public Boolean evaluate(PanelSource panel, Key2 key)
    {
        DefaultValue prefs = new DefaultValue(panel.getSecondaryView());
		return Constants.extraSetting.getValue(prefs, key, Constants.extraSetting.getDefault());
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.extraSetting);
    }
}
