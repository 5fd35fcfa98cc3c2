/*
 * Supplies the background colour from the panel's Appearance, looked up with the true flag, and is
 * recomputed on appearance changes for the event's source.
 */
package com.quarelia;

import java.awt.Color;

class BackgroundColourExpression extends Expression<Color>
{
    @Override
	public Color evaluate(PanelSource panel, Key2 key)
    {
        return Appearance.getAppearanceForKey(panel, true).viewBgColour;
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.appearances, change.getSource(), null);
    }
}
