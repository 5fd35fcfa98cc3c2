/*
 * Supplies a single java.awt.Color to whoever holds an implementation.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.Color;

public interface ColorSource
{
   public Color getColor();
}
