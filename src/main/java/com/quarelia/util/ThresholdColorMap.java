package com.quarelia.util;

import java.awt.Color;

/**
 * Colormap that picks one of two colors depending on whether a value reaches a threshold
 */
public class ThresholdColorMap extends ThemeColor
{
  private float threshold;
  private Color highColor;
  private Color lowColor;

  /**
   * Creates a threshold colormap
   */
  public ThresholdColorMap(Color highColor, Color lowColor, float threshold)
  {
    this.threshold = threshold;
    this.highColor = highColor;
    this.lowColor = lowColor;
  }

  @Override
  public Color colorFor(float value)
  {
    return value >= threshold ? highColor : lowColor;
  }
}
