package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.SortableName;

import java.util.Locale;

/**
 * The kind of mark that a layer of a view draws.
 */
public enum MarkType {
  BAR,
  LINE,
  AREA,
  POINT,
  RADAR,
  PIE,
  PIVOT,
  TAG;

  /**
   * Whether this mark is drawn against x and y axes (radar, pie, pivot and tag marks are not).
   */
  public boolean isCartesian() {
    switch (this) {
      case BAR:
      case LINE:
      case AREA:
      case POINT:
        return true;
      default:
        return false;
    }
  }

  /**
   * The visualisation that draws marks of this kind: bars, lines, areas and points are drawn by the bar and line
   * charts.
   */
  public ViewType2 getViewType() {
    switch (this) {
      case RADAR:
        return ViewType2.RADAR;
      case PIE:
        return ViewType2.PIE;
      case PIVOT:
        return ViewType2.PIVOT;
      case TAG:
        return ViewType2.TAG;
      default:
        return ViewType2.BAR_AND_LINE;
    }
  }

  /**
   * The entry of this mark in the plot type menus (PlotTypeSubmenu): its title, and the icon and tooltip named after
   * the mark.
   */
  public LabeledItem getInfo() {
    final MarkType mark = this;
    return new LabeledItem() {
      @Override
      public ViewType2 getSource() {
        return mark.getViewType();
      }

      @Override
      public SortableName getModel() {
        return SortableName.of(mark.name());
      }

      @Override
      protected String getLabel() {
        return mark.name().charAt(0) + mark.name().substring(1).toLowerCase(Locale.ROOT);
      }

      @Override
      protected String getText() {
        return mark.name().toLowerCase(Locale.ROOT);
      }
    };
  }
}
