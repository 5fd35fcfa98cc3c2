package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.DataTable2;
import com.quarelia.QueryMode;
import com.quarelia.ViewFactories;
import com.quarelia.util.Version;

import java.util.List;

/**
 * A visualisation type. Subclasses define appearance and behaviour
 * by overriding the factory and option methods below.
 */
public abstract class ViewType {

  /**
   * Returns the default layer for this view type.
   */
  public abstract MarkType getPrimaryLayer();

  /**
   * Returns all the layers for this view type (entry 0 is the primary
   * layer of this type). Default implementation returns default
   * layer.
   */
  public MarkType[] getLayers() {
    return new MarkType[] { getPrimaryLayer() };
  }

  /**
   * Return whether this type is deprecated. Default implementation
   * returns false.
   */
  public boolean isLegacy() {
    return false;
  }

  /**
   * Creates the painter for this view type.
   */
  public abstract AbstractBreakdownView createPainter(ChartPanel state);

  /**
   * Creates the view-specific state.
   */
  public ChartView createState(ChartPanel panel) {
    return new ChartView(panel);
  }

  /**
   * Optional lifecycle method to adjust settings. Default does nothing.
   */
  public void adjustSettings(DataTable2 data, SharedView horiz, SharedView vert) {
    // Default does nothing
  }

  /** Optional lifecycle method to adjust series. Default returns the series unchanged. */
  public Breakdown adjustSeries(Breakdown series, int axis) {
    return series;
  }

  /**
   * Optional lifecycle method to adjust the query options. Default
   * returns them unchanged.
   *
   * @param query query descriptor
   * @return the query options to use
   */
  public AzaleaSingleMeasureOptions adjustFilter(AzaleaSingleMeasureOptions query) {
    return query;
  }

  /**
   * Returns the commonality used by default for the axes
   * of this view. Default is IMPLICIT_COMMON.
   */
  public AxisSide getCommonMode() {
    return AxisSide.IMPLICIT_COMMON;
  }

  /**
   * Returns whether the implementation supports
   * the commonality option for the specified axis.
   */
  public boolean supportsCommonMode(AxisSide request) {
    return !request.isRestricted();
  }

  /**
   * Returns the bounds used for the given view options.
   */
  public AzaleaBreakdownLocation getBounds(AzaleaViewOptions sharedState) {
    return AzaleaBreakdownLocation.inherited();
  }

  /**
   * Returns the default view-specific height and width.
   */
  public AzaleaBreakdownLocation getDefaultBounds() {
    return AzaleaBreakdownLocation.standard();
  }

  /**
   * Returns colouring logic tailored for this view.
   */
  public final ColourByOptions createLayout(DataTable2 source, AzaleaViewOptions view) {
    Version version = null;
    // the version of the program that wrote the document that shows the table (none where it is in no document)
    com.quarelia.pub.EditorFactory document = source != null ? source.getEditorFactory() : null;
    if (document != null) {
      version = document.getDocumentInfo().getVersion();
    }

    // Data from versions up to 2.6.250 uses smallest-element colouring.
    boolean showSmallest = version != null && !version.isNewerThan(2, 6, 250);

    if (showSmallest) {
      return new ColourByOptions(ColourByType.SMALLEST_ELEMENT);
    } else {
      return createDefaultLayout(version, view);
    }
  }

  /**
   * Override point for creating the colouring logic.
   */
  protected ColourByOptions createDefaultLayout(Version version, AzaleaViewOptions view) {
    return new ColourByOptions(ColourByType.FIXED);
  }


  /**
   * Returns view-specific settings, created on first use.
   */
  public final InitSettings getSettings() {
    if (settings == null) {
      settings = new InitSettings();
      initSettings(settings);
    }
    return settings;
  }
  private InitSettings settings;

  /** Override point. Default does nothing. */
  protected void initSettings(InitSettings settings) {
  }

  /**
   * Creates the options menu for the given pane. Default returns null.
   */
  public com.quarelia.standardviews.PopupSectionMenu createOverlay(AzaleaPane dataPanel) {
    return null;
  }

  /**
   * Creates the options menu section for the view of the given context ({@link #createOverlay}); only a pane has one.
   */
  public com.quarelia.standardviews.PopupSectionMenu createView(ViewContext context) {
    return context instanceof AzaleaPane ? createOverlay((AzaleaPane) context) : null;
  }

  /**
   * Creates the {@link ColorSettings} for the given view type and pane.
   */
  public ColorSettings createGraphics(ViewType2 viewType, AzaleaPane dataPane) {
    return new ColorSettings<>(viewType, dataPane);
  }

  /**
   * Creates the {@link StandardViewSettings} for the given view type.
   */
  public StandardViewSettings createInteraction(ViewType2 viewType, ColorSettings processor) {
    return new StandardViewSettings(viewType, processor);
  }

  /**
   * Creates the {@link StyleOptionsPanel} for the given controls.
   */
  public StyleOptionsPanel createKeyHandler(ControlBase controls) {
    return new StyleOptionsPanel(controls);
  }

  /**
   * Creates the {@link PanedBreakdownOptions} for the given settings.
   */
  public PanedBreakdownOptions createRenderer(ColorSettings processor) {
    return new PanedBreakdownOptions(processor);
  }

  /**
   * Creates the {@link ChartOwner} for the given settings.
   */
  public ChartOwner createTool(ColorSettings processor) {
    return new ChartOwner(processor);
  }

  /**
   * Creates the {@link ClickBehaviourOptions} for the given settings.
   */
  public ClickBehaviourOptions createCanvas(ColorSettings processor) {
    return new ClickBehaviourOptions(processor);
  }

  /**
   * Creates the {@link AlignmentMenu} for the given settings.
   */
  public AlignmentMenu createPaintHandler(ColorSettings processor) {
    return new AlignmentMenu(processor);
  }

  /**
   * Returns the paint passes for this view type, or null to use
   * the default list.
   */
  public List<PaintPass> getVisibleLayers() {
    return null;
  }

  /**
   * Wraps the given view in a view factory.
   */
  public com.quarelia.pub.ViewFactory2 wrapSource(ViewBase2 realType) {
    return ViewFactories.wrap(realType);
  }

  /** Whether the view may show a breakdown. Default true. */
  public boolean allowsBreakdown() {
    return true;
  }

  /** Whether the view may be drilled into. Default true. */
  public boolean allowsDrillDown() {
    return true;
  }

  /** Whether the view takes breakdown splits. Default true. */
  public boolean supportsBreakdownSplits() {
    return true;
  }

  /** Whether the split panes may be laid out. Default true. */
  public boolean supportsLayout() {
    return true;
  }

  /** Whether the view has only its one plot type. */
  public boolean isFixedPlot() {
    return getLayers().length == 1;
  }

  /** Whether the plots can be turned, which only bars can. */
  public boolean supportsOrientation() {
    for (MarkType layer : getLayers()) {
      if (layer == MarkType.BAR) {
        return true;
      }
    }
    return false;
  }

  /** Whether the items can be sorted. Default true. */
  public boolean supportsSorting() {
    return true;
  }

  /** Whether the view splits into sub-views. Default false. */
  public boolean isSplitView() {
    return false;
  }

  /** Whether the view splits into sub-views (see {@link #isSplitView}). */
  public boolean isSplit() {
    return isSplitView();
  }

  /** Whether the view shows the measures and split items on its toolbar: where it may show a breakdown. */
  public boolean hasToolbarItems() {
    return allowsBreakdown();
  }

  /** Whether the view is drawn in panes. Default false. */
  public boolean isPaned() {
    return false;
  }

  /** Whether the bars stand in clusters: where bars can be turned. */
  public boolean isClustered() {
    return supportsOrientation();
  }

  /** Whether the panes keep a minimum size. Default false. */
  public boolean hasMinPaneSize() {
    return false;
  }

  /** Whether the built views of this type are stored and shared. Default true. */
  public boolean isShareable() {
    return true;
  }

  /** Returns the renderer that fills new views, or null for none. Default null. */
  public AbstractBreakdownRenderer getRenderer() {
    return null;
  }

  /** Whether any number of split levels is kept, rather than one. Default true. */
  public boolean hasUnlimitedSplits() {
    return true;
  }

  /** Whether the split levels may split. Default true. */
  public boolean isSplitAllowed() {
    return true;
  }

  public boolean allowsEditing() {
    return true;
  }

  public boolean isSpecial() {
    return false;
  }

  public boolean isSupported(AzaleaViewOptions state) {
    return true;
  }

  public boolean isEnabled() {
    return true;
  }

  public boolean isCompact() {
    return false;
  }

  public boolean isVisibleByDefault() {
    return true;
  }

  /** Indicates whether the visualisation shows a legend by default. */
  public boolean showsLegend() {
    return true;
  }

  public boolean isDerived() {
    return false;
  }

  public boolean hasOutline() {
    return true;
  }

  public boolean hasAxes() {
    return true;
  }

  public boolean isActive() {
    return true;
  }

  /** Returns CUSTOM when either colouring of the view is neither FIXED nor NONE, otherwise NONE. */
  public QueryMode getColouring(SharedView view, AzaleaPane pane) {
    boolean isGroupings = view.getPrimaryColouring().colourByType != ColourByType.FIXED && view.getPrimaryColouring().colourByType != ColourByType.NONE;
    isGroupings = isGroupings || view.getSecondaryColouring().colourByType != ColourByType.FIXED && view.getSecondaryColouring().colourByType != ColourByType.NONE;
    return isGroupings ? QueryMode.CUSTOM : QueryMode.NONE;
  }

  public boolean isInverted() {
    return false;
  }

  private static boolean testMode = false;

  public static void setTestMode(boolean testMode) {
    ViewType.testMode = testMode;
  }

  public static boolean isTestMode() {
    return testMode;
  }

  static {
    if (isTestMode()) setTestMode(true);
  }

  public static boolean isProduction() {
    return !isTestMode();
  }
}
