package com.quarelia.standardviews.common;

/**
 * The kinds of line drawn across a chart's plot area.
 */
public enum GridlineType {
  MAJOR(1, true, false),
  MINOR(0, false, true),
  ORIGIN(2, true, false),
  GUIDELINE(3, true, false),
  HIGHLIGHT(4, true, false),
  MOUSE(5, true, false);

  /**
   * Where two lines fall on the same position, the one of the heavier kind keeps its kind: the
   * origin over ticks, a guideline over the grid, the highlight and mouse markers over all.
   */
  public final int weight;

  private final boolean label;
  private final boolean optional;

  GridlineType(int weight, boolean label, boolean optional) {
    this.weight = weight;
    this.label = label;
    this.optional = optional;
  }

  /** Whether a line of this kind shows its label when the mouse is over it (minor ticks do not). */
  public boolean hasLabel() {
    return label;
  }

  /** Whether lines of this kind are drawn only on request (the minor grid). */
  public boolean isOptional() {
    return optional;
  }
}
