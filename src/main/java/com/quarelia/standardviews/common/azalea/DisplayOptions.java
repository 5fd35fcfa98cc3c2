/*
 * Configuration flags for what a view displays, such as values, labels, grid, markers, fills,
 * lines, status, tooltips, headers, legend items and scrollbars, plus which controls its scale,
 * label and plot menus offer. Grid, markers, titles, axes and notes start off, as does tableMode;
 * every other flag starts on. The constructor is protected, so instances come from subclasses or
 * this package, as ViewOptions creates one.
 */
package com.quarelia.standardviews.common.azalea;

public class DisplayOptions extends ConfigBase<DisplayOptions> {

  //region Fields

  public boolean showValues = true;
  public boolean showLabels = true;
  public boolean showGrid = false;
  public boolean showMarkers = false;
  public boolean showFills = true;
  public boolean showOrigin = true;
  public boolean showLines = true;

  public boolean showStatus = true;
  public boolean showTooltips = true;

  public boolean showHeaders = true;
  public boolean showFooter = true;
  public boolean showLegendItems = true;
  public boolean showTitles = false;
  public boolean showScrollbars = true;
  public boolean showAxes = false;
  public boolean showNotes = false;

  /** Which controls the scale, label and plot menus offer; all on. */
  public boolean showSplit = true;
  public boolean colourBy = true;
  public boolean valueLabels = true;
  public boolean stackValueLabels = true;
  public boolean showYAxisLine = true;
  public boolean showValueLabelSpacing = true;
  public boolean showValueLabelOrientation = true;
  public boolean showScaleNameLabels = true;
  public boolean showRoundedIntervals = true;
  public boolean showLabelWidths = true;
  public boolean showColourCodeLabels = true;
  public boolean showAbbreviateLabels = true;
  public boolean showEditStyle = true;
  public boolean showScaleStyle = true;
  public boolean scaleRangesEnabled = true;
  public boolean extendToZeroEnabled = true;

  /** Whether the scale ranges are edited as a table; off. */
  public boolean tableMode = false;

  //endregion

  //region Constructors

  protected DisplayOptions() {}

  //endregion
}
