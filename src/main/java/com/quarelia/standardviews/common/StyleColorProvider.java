/*
 * Yields the color that Constants.getColor picks for the panel source, ignoring the context key.
 */
package com.quarelia.standardviews.common;

import com.quarelia.Constants;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;

import java.awt.Color;

class StyleColorProvider extends Expression<Color> {
  
  @Override
  public Color evaluate(PanelSource source, Key2 context) {
    return Constants.getColor(source);
  }

}
