package com.quarelia.standardviews.common.azalea;

/**
 * Grid, markers, titles, axes and notes start off; every other flag starts on.
 */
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

  //endregion

  //region Constructors

  protected DisplayOptions() {}

  //endregion
}
