/*
 * Wraps the panel's secondary view in a DefaultValue and asks Constants.flagGate whether its flag
 * is set there, recomputing when flagGate changes.
 */
package com.quarelia;

class ComputeFlagExpression extends Expression<Boolean>
{
    @Override
	public Boolean evaluate(PanelSource panel, Key2 key)
    {
        DefaultValue prefs = new DefaultValue(panel.getSecondaryView());
        return Constants.flagGate.isFlagSet(prefs);
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.flagGate);
    }
}
