package com.quarelia.standardviews.common.azalea;

/**
 * The passes in which a pane paints its layers, in their default order; the passes after TEXT_LABELS_TAGGED are
 * those that single elements (hits, labels, radar and nested group views) paint in, in the order their pane lists them.
 */
public enum PaintPass {
  PANE_BACKGROUND_FILL,
  PANE_GRID,
  CASCADE_INTERCONNECTS,
  BRUSHED_OUT_ELEMENTS(true),
  SHADOWS,
  ELEMENTS(true),
  CONCEALED_BAR_INDICATORS,
  SELECTION_TAGGING,
  SELECTED_ELEMENTS(true),
  HIGHLIGHT_TAGGING,
  HIGHIGHTED_ELEMENTS(true),
  MOUSEOVER_TAGGING,
  MOUSEOVER_ELEMENTS(true),
  TEXT_LABELS,
  TEXT_LABELS_TAGGED,
  FILL,
  STROKE,
  OUTLINE,
  PAINT_STACKED,
  SELECTION_OVERLAY,
  COLOURED_BOXES,
  HIGHLIGHTS,
  COLOURED_BOXES_BACK,
  PAINT_HOT_REGION_MARKERS,
  PAINT_HOT_REGION,
  DECORATIONS_AND_GRID;

  /** Whether elements themselves (not tags, labels or the pane) are painted in this pass. */
  public final boolean isElement;

  PaintPass() {
    this(false);
  }

  PaintPass(boolean isElement) {
    this.isElement = isElement;
  }
}
