package com.quarelia.standardviews.common.azalea;

import java.util.Locale;

import javax.swing.Icon;

import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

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

  /** Whether this choice leaves the axis to the view: one common or one independent axis. */
  public boolean isImplicit() {
    return this == IMPLICIT_COMMON || this == IMPLICIT_INDEPENDENT;
  }

  /** Whether this choice names one axis of the chart. */
  public boolean isExplicit() {
    return this != MIXED && !isImplicit();
  }

  /** Whether the axis of this choice is drawn out (AxisView): one the user named explicitly. */
  public boolean isHighlighted() {
    return isExplicit();
  }

  /** Whether a measure of the given view type can be drawn against this axis. */
  public boolean appliesTo(ViewType2 viewType) {
    return viewType.getType().supportsCommonMode(this);
  }

  /** The name of the axis in the menus. */
  public String getDisplayName() {
    return Messages.get("AxisSide." + name());
  }

  /** The name of the axis, for a view whose orientation is flipped or not. */
  public String getLabel(boolean flipped) {
    return flipped ? Messages.get("AxisSide." + name() + ".flipped") : getDisplayName();
  }

  /** The text of this scale in the scale menu of {@code view}; null for {@link #MIXED}, where there is none. */
  public String describe(SharedView view) {
    return this == MIXED ? null : getLabel(view.isRotated());
  }

  /** The icon of the axis in the menus. */
  public Icon getIcon() {
    return IconLoader.load("axis_" + name().toLowerCase(Locale.ROOT) + ".png");
  }
}
