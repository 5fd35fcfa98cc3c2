package com.quarelia.standardviews.common;

/**
 * The side of its box that a text is aligned to when {@link TextRenderer} draws it without an origin
 * of its own (an axis' value labels: numbers to the right, other values to the left).
 */
public enum TextStyle {
  LEFT,
  RIGHT
}
