package com.quarelia.standardviews.common.azalea;

import com.quarelia.pub.Catalog2;
import com.quarelia.standardviews.BarStandardView;
import com.quarelia.standardviews.PieChartType;
import com.quarelia.standardviews.PivotTableType;
import com.quarelia.standardviews.RadarStandardView;
import com.quarelia.standardviews.TagViewType;

/**
 * The visualisation types of the chart views, each backed by its
 * {@link ViewType}.
 */
public enum ViewType2 {
  BAR_AND_LINE(Catalog2.BAR),
  PIE(Catalog2.PIE),
  RADAR(Catalog2.CUSTOM),
  PIVOT(Catalog2.AGGREGATED_TABLE),
  TAG(Catalog2.TAG);

  /**
   * The native view type that views of this visualisation are listed under (radar charts have none of their own: they
   * are custom views).
   */
  public final Catalog2 viewType;

  ViewType2(Catalog2 viewType) {
    this.viewType = viewType;
  }

  private static String[] hookNames;

  /**
   * Returns the type that defines this visualisation. Resolved on each call
   * so that the types and this enum can load in either order.
   */
  public ViewType getType() {
    switch (this) {
      case PIE:
        return PieChartType.instance;
      case RADAR:
        return RadarStandardView.INSTANCE;
      case PIVOT:
        return PivotTableType.instance;
      case TAG:
        return TagViewType.INSTANCE;
      default:
        return BarStandardView.INSTANCE;
    }
  }

  /**
   * The id of the version of the native view type that views of this visualisation are made as: the key under which
   * the factory of its type ({@link ViewType#wrapSource}) makes the view's own pane (the pivot its table).
   */
  public String getVersionId() {
    switch (this) {
      case PIE:
        return com.quarelia.pub.ChartKind.endTime.getText();
      case PIVOT:
        return com.quarelia.pub.ChartKind.PIVOT.getKey();
      default:
        return com.quarelia.pub.ChartKind.CONTENT.getKey();
    }
  }

  /** The type that defines this visualisation (see {@link #getType}). */
  public ViewType getDefinition() {
    return getType();
  }

  public ViewType getRoot() {
    return getType();
  }

  /** The type that makes the parts of views of this visualisation, such as its menu section (see {@link #getType}). */
  public ViewType getFactory() {
    return getType();
  }

  public ViewType getCategory() {
    return getType();
  }

  /** The type whose style colours the views' grid lines and frames: this constant's type (see {@link #getType}). */
  public ViewType getStyle() {
    return getType();
  }

  /** The type of the views' colours (as {@link #getStyle()}). */
  public ViewType getColourType() {
    return getStyle();
  }

  /** The renderer that fills new views of the type, or null for none. */
  public AbstractBreakdownRenderer getRenderer() {
    return getType().getRenderer();
  }

  /** Returns the commonality of the axes that the type uses by default. */
  public AxisSide getCommonMode() {
    return getType().getCommonMode();
  }

  /**
   * Returns the constant of the given name, or null when the name is null
   * or names no constant.
   */
  public static ViewType2 of(String name) {
    if (name == null) {
      return null;
    }
    for (ViewType2 type : values()) {
      if (type.name().equalsIgnoreCase(name)) {
        return type;
      }
    }
    return null;
  }

  /** Makes sure that the constants are loaded. */
  public static void prepare() {
    values();
  }

  public static String[] names() {
    return hookNames;
  }

  public static void apply(String[] names) {
    hookNames = names;
  }
}
