/*
 * Reads primarySetting for the key from a DefaultValue over the panel's secondary view, defaulting
 * to the setting's default, and recomputes when primarySetting changes.
 */
package com.quarelia;

class SettingFlagExpression extends Expression<Boolean>
{
    @Override
	public Boolean evaluate(PanelSource panel, Key2 key)
    {
        DefaultValue prefs = new DefaultValue(panel.getSecondaryView());
		return Constants.primarySetting.getValue(prefs, key, Constants.primarySetting.getDefault());
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.primarySetting);
    }
}
