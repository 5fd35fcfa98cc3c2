package com.quarelia.standardviews.common.azalea;

/**
 * Alignment of pane headers and pane contents; AUTO leaves it to the view.
 */
public enum Alignment {
  AUTO,
  LEFT,
  CENTER,
  RIGHT
}
