package com.quarelia.standardviews.common.azalea;

/**
 * What the colours of a view's elements are chosen by.
 */
public enum ColourByType {
  NONE,
  FIXED,
  LEVEL,
  FIELD,
  MEASURE,
  MEASURE_VALUE,
  MEASURE_LAYER_OR_STACK,
  SMALLEST_ELEMENT
}
