/*
 * Callback interface that receives two colors in one apply call.
 */
package com.quarelia;

import java.awt.Color;

public interface ColorPairConsumer
{
  public void apply(Color color, Color color2);
}
