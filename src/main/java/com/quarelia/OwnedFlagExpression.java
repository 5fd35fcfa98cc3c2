/*
 * Reads primarySetting for the key from a DefaultValue over the panel's secondary view, falling
 * back to the setting's default, and recomputes when primarySetting changes; the owner passed in
 * is stored in a field.
 */
package com.quarelia;

class OwnedFlagExpression extends Expression<Boolean>

{
    OwnedFlagExpression(final ResourceKey owner)
    {
        this.owner = owner;
    }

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
    
    final ResourceKey owner;
}
