/*
 * Maps an Appearance to a version whose canvas, view, sidebar and tab backgrounds are white and
 * whose view and toolbar borders are off, and starts from a new Appearance when given null.
 */
package com.quarelia;

import java.awt.Color;

public class DefaultViewStyle implements ValueMapper
{
  @Override
  public Object transform(Object value)
  {
    String tag = ViewContext.getTag();
    Appearance style = (Appearance)value;
    if (style == null)
    {
      style = new Appearance();
      if (tag == null)
        style = style.copy();
    }
    else
      style = style.copy();
    // The fields are set on the object returned by copy(), not on the argument itself.
    style.canvasColour = Color.WHITE;
    style.viewBgColour = Color.WHITE;
    style.viewBorder = false;
    style.viewToolbarBorder = false;
    style.sidebarBgColour = Color.WHITE;
    style.tabBackgroundColour = Color.WHITE;
    return style;
  }
}
