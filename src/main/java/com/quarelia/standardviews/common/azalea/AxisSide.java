package com.quarelia.standardviews.common.azalea;

/**
 * Which value axis a measure is drawn against, and whether the axes of the
 * panes are shared.
 */
public enum AxisSide {
  IMPLICIT_COMMON,
  IMPLICIT_INDEPENDENT,
  EXPLICIT_LEFT,
  EXPLICIT_RIGHT,
  EXPLICIT_LEFT_2,
  EXPLICIT_RIGHT_2,
  EXPLICIT_VERTICAL,
  MIXED;

  /**
   * Returns whether this choice names an axis explicitly, which not every
   * view type supports.
   */
  public boolean isRestricted() {
    return this != IMPLICIT_COMMON && this != IMPLICIT_INDEPENDENT;
  }
}
