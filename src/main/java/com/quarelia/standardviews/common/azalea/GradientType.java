package com.quarelia.standardviews.common.azalea;

/**
 * What a colour gradient is scaled against.
 */
public enum GradientType {
  RELATIVE_TO_ALL_CELLS,
  RELATIVE_TO_ROW,
  RELATIVE_TO_COLUMN,
  ACCORDING_TO_VALUE_FIELD
}
