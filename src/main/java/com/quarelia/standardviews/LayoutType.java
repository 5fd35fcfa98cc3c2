package com.quarelia.standardviews;

/**
 * How the words of a tag view are laid out.
 */
public enum LayoutType {
  CLUSTERED,
  ROW,
  COLUMN,
  RANDOM
}
