/*
 * Table indexed by PaintPass ordinal holding 1 for PANE_GRID; every other entry stays 0.
 */
package com.quarelia.standardviews.common.azalea;

class PaneGridOrdinalMap {

  static final int[] ordinals = new int[PaintPass.values().length];

  static {
    try {
      ordinals[PaintPass.PANE_GRID.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
  }
}
