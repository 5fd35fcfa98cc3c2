/*
 * Configuration flags for exporting a view: what the output includes and how it is written, which
 * layout controls are offered (all on), and which parts of the view are exported. The export flags
 * are set in the constructor rather than at declaration, and all of them start on except sources,
 * preferences and errors.
 */
package com.quarelia.standardviews.common.azalea;

public class ExportOptions extends ConfigBase<ExportOptions> {

  //region Fields

  public boolean includeHeaders = true;
  /**
   * includeHidden, useTabs, compressed and splitFiles are the only output flags that start off.
   */
  public boolean includeHidden = false;
  public boolean useTabs = false;

  public boolean includeNames = true;
  public boolean quoteAll = true;
  public boolean compressed = false;
  public boolean includeDate = true;
  public boolean includeTitle = true;
  public boolean splitFiles = false;
  public boolean showHeaderRow = true;

  /** Whether the layout settings apply, and which of their controls are offered; all on. */
  public boolean applicable = true;
  public boolean showTitle = true, showExpandHV = true, showExpandFill = true, showPaneWidth = true,
      showPaneHeight = true, showMinPaneHeightByFont = true, showMinSplitWidth = true, showPaneSpacing = true,
      showClusterSpacing = true, showSplitSpacing = true, showPaneMargin = true, showPaneLabels = true,
      showPaneLabelLimit = true, showColumnLabels = true, showRowLabels = true, showTileLayout = true,
      showStartAngle = true, showBaseFontSize = true, showHundredPercentBars = true, showReflectInOrigin = true,
      showSeparateNegative = true, showLimitSingleton = true, showMeasuresOnToolbar = true,
      showSplitOnToolbar = true;

  /**
   * Declared without initialisers, so they hold false until the constructor body runs, which
   * happens after the field initialisers above.
   */
  public boolean exportValues;
  public boolean exportLabels;
  public boolean exportColours;
  public boolean exportFooter;
  public boolean exportLegend;
  public boolean exportAxes;
  public boolean exportStyle;
  public boolean exportLinks;
  public boolean exportLayout;
  public boolean exportFonts;
  public boolean exportSources;
  public boolean exportSizes;
  public boolean exportNotes;
  public boolean exportPrefs;
  public boolean exportErrors;

  //endregion

  //region Constructors

  protected ExportOptions() {
    exportValues = true;
    exportLabels = true;
    exportColours = true;
    exportFooter = true;
    exportLegend = true;
    exportAxes = true;
    exportStyle = true;
    exportLinks = true;
    exportLayout = true;
    exportFonts = true;
    exportSources = false;
    exportSizes = true;
    exportNotes = true;
    exportPrefs = false;
    exportErrors = false;
  }

  //endregion
}
