/*
 * ColorSource that calls createColor only on the first getColor and returns that result
 * afterwards, even a null one.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.Color;

abstract class CachedColorSource implements ColorSource {

  @Override
  public final Color getColor() {
    if (!initialized) {
      initialized = true;
      color = createColor();
    }
    return color;
  }

  protected abstract Color createColor();

  private boolean initialized = false;
  private Color color;

}
