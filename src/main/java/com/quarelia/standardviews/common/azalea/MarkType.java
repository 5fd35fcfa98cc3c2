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
  TAG;

  /**
   * Whether this mark is drawn against x and y axes (radar, pie, pivot and tag marks are not).
   */
  public boolean isCartesian() {
    switch (this) {
      case BAR:
      case LINE:
      case AREA:
      case POINT:
        return true;
      default:
        return false;
    }
  }
}
