package com.quarelia.standardviews.common;

/**
 * The kinds of line drawn across a chart's plot area.
 */
public enum GridlineType {
  MAJOR,
  MINOR,
  ORIGIN,
  GUIDELINE,
  HIGHLIGHT,
  MOUSE
}
