/*
 * Reports whether the panel's Appearance makes its view transparent, false when no Appearance is
 * found, and recomputes on appearance changes for the event's source.
 */
package com.quarelia;

class TransparentExpression extends Expression<Boolean>
{
    @Override
	public Boolean evaluate(PanelSource panel, Key2 key)
    {
        Appearance app = Constants.appearances.appearanceFor(panel);
        if (app == null) return false;
        else return app.viewTransparent;
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.appearances, change.getSource(), null);
    }
}
