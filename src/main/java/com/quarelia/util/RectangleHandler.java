package com.quarelia.util;

import java.awt.Rectangle;

/**
 * Rectangle operations: set bounds, expand to a rectangle, and test overlap.
 */
interface RectangleHandler {
  public void setBounds(Rectangle r);
  public RectangleHandler expand(Rectangle r);
  public boolean intersects(Rectangle r);
}
