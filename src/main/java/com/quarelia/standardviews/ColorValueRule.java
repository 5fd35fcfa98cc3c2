/*
 * Supplies the inside-text colour from the appearance that Appearance returns for the panel
 * source. The value is recomputed whenever a change affects the APPEARANCE constant or whatever
 * the base class already depends on.
 */
package com.quarelia.standardviews;

import com.quarelia.Appearance;
import com.quarelia.Constants;
import com.quarelia.Expression;
import com.quarelia.ChangeEvent2;
import com.quarelia.PanelSource;
import com.quarelia.Key2;

import java.awt.Color;

class ColorValueRule extends Expression<Color>
{
  @Override
  public Color evaluate(PanelSource ps, Key2 key)
  {
    Color value = Appearance.getAppearanceForKey(ps, true).viewInsideTextColor;
    return value;
  }
  
  @Override
  public boolean dependsOn(ChangeEvent2 change)
  {
    if (super.dependsOn(change)) { return true; }
    return change.affects(Constants.APPEARANCE);
  }
}
