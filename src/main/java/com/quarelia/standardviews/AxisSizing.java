package com.quarelia.standardviews;

/**
 * What the axes of an overlay are sized to.
 */
public enum AxisSizing {
  CURRENT_DATASET,
  OVERLAY_DATASET,
  FIXED
}
