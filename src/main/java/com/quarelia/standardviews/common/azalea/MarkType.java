package com.quarelia.standardviews.common.azalea;

/**
 * The kind of mark that a layer of a view draws.
 */
public enum MarkType {
  BAR,
  LINE,
  AREA,
  POINT,
  RADAR,
  PIE,
  PIVOT,
  TAG
}
