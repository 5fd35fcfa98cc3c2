package com.quarelia.standardviews.common.azalea;

/**
 * The passes in which a pane paints its layers, in their default order.
 */
public enum PaintPass {
  PANE_BACKGROUND_FILL,
  PANE_GRID,
  CASCADE_INTERCONNECTS,
  BRUSHED_OUT_ELEMENTS,
  SHADOWS,
  ELEMENTS,
  CONCEALED_BAR_INDICATORS,
  SELECTION_TAGGING,
  SELECTED_ELEMENTS,
  HIGHLIGHT_TAGGING,
  HIGHIGHTED_ELEMENTS,
  MOUSEOVER_TAGGING,
  MOUSEOVER_ELEMENTS,
  TEXT_LABELS,
  TEXT_LABELS_TAGGED
}
