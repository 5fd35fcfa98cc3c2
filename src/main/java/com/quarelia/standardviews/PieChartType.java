/*
 * Singleton view type for pie charts. It names the PIE layer and creates the pie painter, style
 * options, settings panel and window handler. It also tunes inherited defaults: it hides axis
 * decoration, titles and the legend, forces positive measures, limits the colour-by level to 300
 * values, and expands the layout in both directions. A static mode, set to 104 when the class
 * loads, is read by initSettings and getFallbackValue.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Breakdown;
import com.quarelia.PosNegType;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.pub.ViewFactory2;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.AzaleaBreakdownLocation;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.AzaleaViewOptions;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.ColorSettings;
import com.quarelia.standardviews.common.azalea.ColourByOptions;
import com.quarelia.standardviews.common.azalea.ControlBase;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.InitSettings;
import com.quarelia.standardviews.common.azalea.MarkType;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.StandardViewSettings;
import com.quarelia.standardviews.common.azalea.StyleOptionsPanel;
import com.quarelia.standardviews.common.azalea.ViewBase2;
import com.quarelia.standardviews.common.azalea.ViewType;
import com.quarelia.standardviews.common.azalea.ViewType2;
import com.quarelia.util.Version;

public class PieChartType extends ViewType {

  /**
   * Static and shared through setMode and getMode; it belongs to the class, not to the instance.
   */
  private static int mode;
  
  /**
   * The only instance, since the constructor is private.
   */
  public static final PieChartType instance = new PieChartType();
  
  static {
    // Runs after the instance is built, which does no harm because the constructor never reads
    // mode.
    setMode(104);
  }
  
  private PieChartType() {}


  @Override
  public MarkType getPrimaryLayer() {
    return MarkType.PIE;
  }

  @Override
  public AbstractBreakdownView createPainter(ChartPanel container) {
    return new PieSeries(container);
  }


  @Override
  protected ColourByOptions createDefaultLayout(Version serializationVersion, AzaleaViewOptions panel) {
      // Ignores the serialization version and the panel, and always returns the layout for the
      // COLOUR_BY level.
      return ColourByOptions.ofLevel(FlagCodes.COLOUR_BY);
  }



  @Override
  public StyleOptionsPanel createKeyHandler(ControlBase container) {
    return new PieStyleOptions(container);
  }

  @Override
  public StandardViewSettings createInteraction(ViewType2 parent, ColorSettings colours) {
    return new PieSettings(parent, colours);
  }

  @Override
  public ViewFactory2 wrapSource(ViewBase2 dataAdapter) {
    return new WindowActionsHandler(this, dataAdapter);
  }


  @Override
  public void initSettings(InitSettings settings) {
    // Calls super first, so the assignments below override the inherited defaults.
    super.initSettings(settings);
    

    settings.overlay.showTitle = false;
    
    settings.axes.showGrid = false;
    settings.axes.showLabels = false;
    settings.axes.showTicks = false; 
    settings.axes.showAxisLines = true;
    settings.series.showValues = true;
    
    // Local copy that shadows the static field; the check at the end of the method uses it.
    int mode = getMode();
    settings.series.showMarkers = true;
    settings.series.stacked = false;
    settings.series.showLines = true;
    
    settings.pivot.breakdown.showLabels = false;
    settings.pivot.grouping.showSummary = false;
    
    if (mode == 0) {
      BeanRegistry.register(new String[1]);
    }
  }
  
  
  @Override
  public AzaleaBreakdownLocation getBounds(AzaleaViewOptions container) {
    // Ignores the container; this method and getDefaultBounds return the same start-of-level-C
    // location.
    return AzaleaBreakdownLocation.startOfLevelC();
  }
  
  @Override
  public AzaleaBreakdownLocation getDefaultBounds() {
    return AzaleaBreakdownLocation.startOfLevelC();
  }
  
  @Override
  public boolean isVisibleByDefault() {
    return false;
  }
  
  @Override
  public boolean showsLegend() {
    return false;
  }


  @Override
  public AzaleaSingleMeasureOptions adjustFilter(AzaleaSingleMeasureOptions fieldOptions) {
    fieldOptions = super.adjustFilter(fieldOptions);
    // Assigned after super, so positive-only values win over whatever the base chose.
    fieldOptions.posNegType = PosNegType.POSITIVE;
    
    return fieldOptions;
  }

  @Override
  public Breakdown adjustSeries(Breakdown fieldSpec, int level) {
    fieldSpec = super.adjustSeries(fieldSpec, level);
    
    // Only the colour-by level is changed; all other levels keep the base adjustments.
    if (level == FlagCodes.COLOUR_BY) {
      fieldSpec.fitToScreen = false;
      fieldSpec.limitValuesUsingOther = true;
      // Works together with limitValuesUsingOther above, which turns the 300-value limit on.
      fieldSpec.maxValuesForOthering = 300;
    }
    
    return fieldSpec;
  }


  @Override
  public void adjustSettings(final DataTable2 context, SharedView before, SharedView settings) {
    super.adjustSettings(context, before, settings);    
    
    // Expansion is set on every adjustment. Normalisation below is set only when there are no
    // previous settings, so later adjustments do not overwrite the user's own choice.
    settings.layout.expandHorizontally = true;
    settings.layout.expandVertically = true;
    
    if (before==null) {
      settings.paning.normaliseLayers = true;
      settings.paning.normalisePanes = true;
    }    
  }

  public static void setMode(int mode) {
    PieChartType.mode = mode;
  }

  public static int getMode() {
    return mode;
  }
  
  /**
   * While mode keeps its load-time value of 104 this returns 0; it returns 22 only after
   * setMode(0).
   */
  public static int getFallbackValue() {
    if (getMode()==0) {
      return 22;
    }
    else {
      return 0;
    }
  }
}
