/*
 * Singleton view type for pivot tables. It supplies the PIVOT layer, the overlay painter, the
 * colour-by state, a window factory and a styled panel, and a fixed list of paint layers. It
 * reports itself as inverted and derived, but not enabled and not active. adjustSettings adds one
 * level to the horizontal or vertical pane breakdown on first use, or when that breakdown was
 * empty before and is not empty now. It applies the pivot preset only on first use. initSettings
 * turns on headers, captions, percentages, empty cells and ordering, and turns off totals, fills
 * and the legend.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Breakdown;
import com.quarelia.QueryMode;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.pub.ViewFactory2;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.AzaleaPane;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.ChartView;
import com.quarelia.standardviews.common.azalea.ColorSettings;
import com.quarelia.standardviews.common.azalea.ColourByType;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.InitSettings;
import com.quarelia.standardviews.common.azalea.MarkType;
import com.quarelia.standardviews.common.azalea.MultilevelBreakdownOptions;
import com.quarelia.standardviews.common.azalea.PaintPass;
import com.quarelia.standardviews.common.azalea.PlotPreset;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.StandardViewSettings;
import com.quarelia.standardviews.common.azalea.ViewBase2;
import com.quarelia.standardviews.common.azalea.ViewType;
import com.quarelia.standardviews.common.azalea.ViewType2;

import java.util.ArrayList;
import java.util.List;

public class PivotTableType extends ViewType {

  public static final PivotTableType instance = new PivotTableType();
  private PivotTableType() { }
  
  @Override
  public MarkType getPrimaryLayer() {
    return MarkType.PIVOT;
  }

  @Override
  public AbstractBreakdownView createPainter(ChartPanel container) {
    // The painter is an OverlayDisplay bound to the given container.
    return new OverlayDisplay(container);
  }

  @Override
  public ChartView createState(ChartPanel instance) {
    return new ColourByView(instance);
  }
  
  
  /**
   * Returns true when a pane breakdown has no levels. When paning is null it returns false, so
   * previous settings with no paning never cause a level to be added.
   */
  private boolean isPaneBreakdownEmpty(SharedView settings, boolean horizontal) {
    boolean z = OverlayDisplay.isEnabled();
    
    if (settings.paning == null) return false;
    
    MultilevelBreakdownOptions config;
    if (horizontal) {
      config = settings.paning.panedHorizontallyBreakdown;
      if (z) config = settings.paning.panedVerticallyBreakdown;
    }
    else {
      config = settings.paning.panedVerticallyBreakdown;
    }
    
    return config.isLevelsEmpty();
      
  }
  
  
  @Override
  public void adjustSettings(final DataTable2 context, SharedView before, final SharedView settings) {       
    super.adjustSettings(context, before, settings);
    
    // When before is null the condition short-circuits, so isPaneBreakdownEmpty is never called
    // with null.
    if (before==null || (isPaneBreakdownEmpty(before, true) && !isPaneBreakdownEmpty(settings, true))) {
      // Adds a level built from the context for the horizontal pane position; the vertical block
      // below does the same for the vertical position.
      settings.paning.panedHorizontallyBreakdown.levels.add(settings.viewFor(context, FlagCodes.PANED_HORIZONTALLY));
    }
    
    if (before==null || (isPaneBreakdownEmpty(before, false) && !isPaneBreakdownEmpty(settings, false))) {
      settings.paning.panedVerticallyBreakdown.levels.add(settings.viewFor(context, FlagCodes.PANED_VERTICALLY));
    }
    
    if (before == null) {
      // The preset is applied first; both colour-by choices are then reset to NONE so that they
      // override what the preset set.
      PlotPreset.PIVOT_TABLE.applyTo(settings);    
      
      settings.userViewColourBy.colourByType = ColourByType.NONE;
      settings.paning.paneBg.colourByType = ColourByType.NONE;
    }
    
  }
  
  @Override
  public Breakdown adjustSeries(Breakdown fieldSpec, int level) {
    super.adjustSeries(fieldSpec, level);
    // Every level, whatever its number, stops fitting to the screen and includes all values; the
    // Breakdown passed in is changed and returned.
    fieldSpec.fitToScreen = false;
    fieldSpec.includeAll = true;
    return fieldSpec;
  }
  
  @Override
  public void initSettings(InitSettings settings) {
    // Calls super first, so the assignments below override its defaults.
    super.initSettings(settings);
    
    settings.axes.showAxisTitles = true;
    settings.axes.showLabels = false;
    settings.axes.showTicks = true;
    
    settings.series.showFills = false;
    settings.series.stacked = false;    
    
    settings.labels.showBorders = true;
    settings.labels.showShadows = true;
    settings.labels.showFrame = true;
    
    settings.title.visible = true;
    settings.series.showPoints = false;
    
    settings.legend.visible = false;
    
    settings.overlay.showTitle = false;
    
    settings.pivot.showTotals = false;    
    // Lists the colour-by types offered, in this order, with NONE first.
    settings.pivot.breakdown.colourByTypes = new ColourByType[] { ColourByType.NONE, ColourByType.MEASURE_VALUE, ColourByType.MEASURE, ColourByType.FIELD };
    settings.pivot.breakdown.showHeaders = true;
    settings.pivot.breakdown.showTotals = false;
    settings.pivot.breakdown.showSubtotals = false;
    
    
    settings.pivot.breakdown.showLabels = false;
    settings.pivot.breakdown.showSorting = false;
    settings.pivot.breakdown.showFilter = false;
    
    boolean z = OverlayDisplay.isEnabled();
    
    settings.pivot.breakdown.showFlags = false;
    settings.pivot.breakdown.showGrouping = false;
    settings.pivot.breakdown.showCounts = false;
    
    z = !z;
    settings.pivot.breakdown.showEmpty = true;
    settings.pivot.breakdown.showPercent = true;
    settings.pivot.breakdown.showCaptions = true;
    
    settings.pivot.breakdown.showOrder = true;
    
    if (BeanRegistry.getRegistryInstance() == null) OverlayDisplay.setEnabled(z);
     
  }
  
  @Override
  public ViewFactory2 wrapSource(ViewBase2 dataAdapter) {
    return new WindowPanelFactory(this, dataAdapter);
  }  
  
  @Override
  public StandardViewSettings createInteraction(ViewType2 parent, ColorSettings colours) {
    return new StyledAzaleaPanel(parent, colours);
  }  
  
  /**
   * Builds a new list on each call, so a caller can change it without affecting later calls.
   */
  @Override
  public List<PaintPass> getVisibleLayers() {
    List<PaintPass> layers = new ArrayList();
    
    layers = new ArrayList();
    layers.add(PaintPass.PANE_BACKGROUND_FILL);
    layers.add(PaintPass.CASCADE_INTERCONNECTS);
    layers.add(PaintPass.BRUSHED_OUT_ELEMENTS);
    layers.add(PaintPass.SHADOWS);
    layers.add(PaintPass.ELEMENTS);
    layers.add(PaintPass.CONCEALED_BAR_INDICATORS);
    layers.add(PaintPass.SELECTION_TAGGING);
    layers.add(PaintPass.SELECTED_ELEMENTS);
    layers.add(PaintPass.HIGHLIGHT_TAGGING);
    layers.add(PaintPass.HIGHIGHTED_ELEMENTS);
    layers.add(PaintPass.MOUSEOVER_TAGGING);
    layers.add(PaintPass.MOUSEOVER_ELEMENTS);
    layers.add(PaintPass.TEXT_LABELS);
    layers.add(PaintPass.PANE_GRID);
    
    return layers;
  }

  @Override
  public QueryMode getColouring(SharedView settings, AzaleaPane pane) {
      List series = pane.getSeries();
      // Returns NONE only for a non-null empty series list; a null list, or one with any series,
      // gives CUSTOM.
      return (series != null && series.isEmpty()) ? QueryMode.NONE : QueryMode.CUSTOM;
  }

  
  @Override
  public boolean isInverted() {
      // Constant flags: always inverted and derived, and never enabled or active.
      return true;
  }
    
    @Override
    public boolean isEnabled() {
        return false;
    }
    
    @Override
    public boolean isActive() {
        return false;
    }

  @Override
  public boolean isDerived() {
    return true;
  }  
}
