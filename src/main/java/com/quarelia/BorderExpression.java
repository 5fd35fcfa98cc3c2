/*
 * Reports whether the panel's view draws a border, true when no Appearance is found, and is
 * recomputed on appearance changes for the event's source.
 */
package com.quarelia;

class BorderExpression extends Expression<Boolean>
{
    @Override
	public Boolean evaluate(PanelSource panel, Key2 key)
    {
        Appearance app = Constants.appearances.appearanceFor(panel);
        return (app == null) || (app.viewBorder);
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.appearances, change.getSource(), null);
    }
}
