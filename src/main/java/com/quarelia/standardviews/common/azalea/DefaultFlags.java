/*
 * ViewSettings that stays enabled but hides header, border, title, legend and grid lines.
 */
package com.quarelia.standardviews.common.azalea;

public class DefaultFlags extends ViewSettings {

  protected DefaultFlags() {
    enabled = true;

    showHeader = false;
    showBorder = false;
    showTitle = false;
    showLegend = false;
    showGridLines = false;
  }

}
