/*
 * Returns the view title text colour from the panel's Appearance, or from a freshly built default
 * Appearance when the panel is null or has none, and recomputes on appearance changes for the
 * event's source.
 */
package com.quarelia;

import java.awt.Color;

class TitleTextColourExpression extends Expression<Color>
{
    @Override
	public Color evaluate(PanelSource panel, Key2 key)
    {
        Appearance app = null;
        if (panel != null) app = Constants.appearances.appearanceFor(panel);
        if (app == null) app = new Appearance();

        return app.viewTitlesTextColour;
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.appearances, change.getSource(), null);
    }
}
