package com.quarelia.standardviews.common.azalea;

/**
 * How a line of a measure is drawn across a missing value.
 */
public enum LinesNullHandling {
  JOIN_UP,
  BREAK_LINE,
  GO_TO_ZERO
}
