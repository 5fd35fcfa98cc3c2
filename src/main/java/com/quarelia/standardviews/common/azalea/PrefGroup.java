package com.quarelia.standardviews.common.azalea;

/**
 * The groups in which a view's settings panels are shown.
 */
public enum PrefGroup {
  GENERAL,
  PRESET,
  MEASURE,
  LAYER,
  OTHER
}
