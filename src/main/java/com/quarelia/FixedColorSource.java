/*
 * Color scheme that ignores hue, saturation and brightness and always yields the one color it was
 * built with.
 */
package com.quarelia;

import java.awt.Color;

// always returns one fixed color
class FixedColorSource extends ColorScheme {

  Color color;

  @Override
  float getAlpha() {
    // Fixed at 0.5, the same value the constructor stores in alpha.
    return 0.5f;
  }

  FixedColorSource(Color color) {
    this.color = color;
    this.alpha = 0.5f;
  }

  @Override
  Color colorFromHsb(float h, float s, float b) {
    return color;
  }

}
