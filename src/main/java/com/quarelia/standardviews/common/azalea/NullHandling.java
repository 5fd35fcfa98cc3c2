package com.quarelia.standardviews.common.azalea;

/**
 * How a line of a measure is drawn across a missing value.
 */
public enum NullHandling {
  JOIN_UP,
  BREAK_LINE,
  GO_TO_ZERO
}
