/*
 * Reads nestedSetting for the key from a DefaultValue over the panel's secondary view, falling
 * back to the setting's default, and recomputes when nestedSetting changes.
 */
package com.quarelia;

class DirectFlagExpression extends Expression<Boolean>
{
    @Override
	public Boolean evaluate(PanelSource panel, Key2 key)
    {
        DefaultValue prefs = new DefaultValue(panel.getSecondaryView());
        return Constants.nestedSetting.getValue(prefs, key, Constants.nestedSetting.getDefault());
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.nestedSetting);
    }
}
