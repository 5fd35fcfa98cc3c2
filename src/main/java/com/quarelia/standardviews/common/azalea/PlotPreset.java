package com.quarelia.standardviews.common.azalea;

import java.util.List;

import com.quarelia.util.Messages;

/**
 * Presets of the plot types of a view's measures. A preset applies while the
 * measures are plotted the way it sets them; CUSTOM stands for any other
 * combination.
 */
public enum PlotPreset {
  CUSTOM,
  LINES_ON_BARS,
  MARKERS_ON_BARS,
  PIVOT_TABLE;

  /** Whether the preset can be used with the given view type (see {@link #supportsType}). */
  public boolean supports(ViewType2 viewType) {
    return supportsType(viewType);
  }

  /** The name of the preset in the menus. */
  public String getLabelText() {
    return Messages.get("PlotPreset." + name());
  }

  /** What the preset does, as its menu item's tooltip. */
  public String getDescriptionText() {
    return Messages.get("PlotPreset." + name() + ".description");
  }

  /** What the preset does (see {@link #getDescriptionText()}). */
  public String getDescription() {
    return getDescriptionText();
  }

  /**
   * Returns whether the preset can be used with the given view type.
   */
  public boolean supportsType(ViewType2 viewType) {
    switch (this) {
      case LINES_ON_BARS:
      case MARKERS_ON_BARS:
        return viewType == ViewType2.BAR_AND_LINE;
      case PIVOT_TABLE:
        return viewType == ViewType2.PIVOT;
      default:
        return true;
    }
  }

  /**
   * Returns whether the measures of the view are plotted as this preset sets
   * them: the first measure as bars and the others as lines drawn with lines
   * only or with markers only, or every measure as a pivot table.
   */
  public boolean appliesTo(AzaleaViewOptions view) {
    final List<AzaleaSingleMeasureOptions> measures = view.measures.measures;
    switch (this) {
      case LINES_ON_BARS:
      case MARKERS_ON_BARS:
        if (!MeasureViewUtils.allMeasuresOfType(view, MarkType.LINE)) return false;
        for (int i = 1; i < measures.size(); i++) {
          final AzaleaSingleMeasureOptions measure = measures.get(i);
          final boolean lines = this == LINES_ON_BARS;
          if (measure.showLines != lines || measure.showMarkers == lines) return false;
        }
        return true;
      case PIVOT_TABLE:
        for (AzaleaSingleMeasureOptions measure : measures) {
          if (measure.resolvePlotType(view) != MarkType.PIVOT) return false;
        }
        return true;
      default:
        return true;
    }
  }

  /**
   * Sets the plot types of the view's measures as this preset has them.
   * CUSTOM leaves them as they are.
   */
  public void applyTo(AzaleaViewOptions view) {
    final List<AzaleaSingleMeasureOptions> measures = view.measures.measures;
    for (int i = 0; i < measures.size(); i++) {
      final AzaleaSingleMeasureOptions measure = measures.get(i);
      switch (this) {
        case LINES_ON_BARS:
        case MARKERS_ON_BARS:
          if (i == 0) {
            measure._plotType = MarkType.BAR;
          } else {
            measure._plotType = MarkType.LINE;
            measure.showLines = this == LINES_ON_BARS;
            measure.showMarkers = this == MARKERS_ON_BARS;
          }
          break;
        case PIVOT_TABLE:
          measure._plotType = MarkType.PIVOT;
          break;
        default:
          return;
      }
    }
  }

  /** Sets the plot types of the view's measures back to those of this preset (see {@link #applyTo}). */
  public void clearSettings(SharedView view) {
    applyTo(view);
  }

  /** Sets the plot types of the view's measures as this preset has them and shows the view in the pane. */
  public void updatePlot(AzaleaPane pane, SharedView view) {
    applyTo(view);
    pane.applyTo(view);
  }

  /** The name of the preset in the menus of a view of the given type. */
  public String getTitle(ViewType2 viewType) {
    return getLabelText();
  }

  /**
   * Returns the breakdown level that the preset puts the measures at, or null
   * when the preset leaves that to the view type.
   */
  public AzaleaBreakdownLocation levelFor(AzaleaViewOptions view) {
    return null;
  }

  /**
   * Returns the default breakdown level of the preset, or null when the
   * preset leaves that to the view type.
   */
  public AzaleaBreakdownLocation defaultLevel(AzaleaViewOptions view) {
    return null;
  }
}
