package com.quarelia.standardviews.common.azalea;

import com.quarelia.standardviews.NWOptions;
import com.quarelia.standardviews.RadarOptions;
import com.quarelia.standardviews.TagOptions;
import com.quarelia.standardviews.TileOptions;
import com.quarelia.ChartType;
import com.quarelia.Refreshable2;
import com.quarelia.NodeVisitor;
import com.quarelia.BreakdownFactory;
import com.quarelia.DataTable2;
import com.quarelia.Breakdown;
import com.quarelia.DeepCopyBase;
import com.quarelia.AzaleaHoverPlotOptions;
import com.quarelia.DefaultSettings2;
import com.quarelia.bean.Alias;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;
import com.quarelia.bean.Visibility;

@TypeMarker
@TypeInfo("AzaleaViewOptionsBean")
public class AzaleaViewOptions<T extends AzaleaViewOptions<T>> extends DeepCopyBase<T> implements NodeVisitor, Refreshable2 {
  public BarViewMeasures measures = new BarViewMeasures();

  /**
   * breakdownSplits: What to break down into Bars
   */

  @Alias( "breakdownIntoBars" )
  public MultilevelBreakdownOptions breakdownSplits;

  /**
   * breakdownStacks: breakdownStacks - What to breakdownStacks each Bar into
   */
  public MultilevelBreakdownOptions breakdownStacks;

  public PaningViewSettings paning;

  @Alias( "viewColourBy" )
  @BeanOptions( serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE )
  public ColourByOptions userViewColourBy;
  
  @BeanOptions( serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE )
  public ColourByOptions _activeViewColourBy;

  @Alias( "ordering" )
  public BarView2OrderOptions sorting;
  
  public BarView2StyleOptions style;

  public AzaleaHoverPlotOptions hoverPlot;

  public OnClickAction onClickOptions;

  public BarView2Options layout;

  public ViewType2 viewType;

  public PlotPreset plotPreset;
  
  public AzaleaBreakdownLocation lastBreakdownByMeasuresLocation = null;

  public RadarOptions radarOptions = null;
  public TagOptions tagOptions = null;
  public TileOptions tileOptions = null;
  public NWOptions networkOptions = null;  

  @Override
  public boolean visitNode( DataTable2 context, NodeVisitor visitor ) {
    throw new UnsupportedOperationException();
  }

  public Breakdown viewFor( DataTable2 context, int chartIndex ) {
    Breakdown v = BreakdownFactory.create( context, this, DefaultSettings2.strategies );
    return configure( v, chartIndex );
  }

  public boolean hasBreakdown() {
    return breakdownSplits.anyLevelFlagged() || breakdownStacks.anyLevelFlagged() || paning.hasAnyBreakdown();
  }

  public Breakdown configure( Breakdown v, int chartIndex ) {
    v = viewType.getPlotHandler().applyToBreakdown( v, chartIndex );
    Boolean fitToScreen = getCommonFitToScreen();
    if( fitToScreen != null ) {
      v.fitToScreen = fitToScreen;
    }
    return v;
  }

  public MeasureKey applyPlotOptions( MeasureKey mk ) {
    return viewType.getPlotHandler().applyToMeasure( mk );
  }

  /**
   * finds the location for given viewSetting.
   */
  public AzaleaBreakdownLocation findBreakdownFor( ViewSettings settings ) {
    if( hasActiveBreakdownStacks() ) {
      AzaleaBreakdownLocation loc = breakdownStacks.diffLevels( settings.breakdownStacks, FlagCodes.extraValueD );
      if( loc != null )
        return loc;
    }

    if( breakdownSplits != null ) {
      AzaleaBreakdownLocation loc = breakdownSplits.diffLevels( settings.breakdownSplits, FlagCodes.extraValueC );
      if( loc != null )
        return loc;
    }

    if( paning.panedHorizontallyBreakdown != null ) {
      AzaleaBreakdownLocation loc = paning.panedHorizontallyBreakdown.diffLevels( settings.paning.panedHorizontallyBreakdown, FlagCodes.unselectedValue );
      if( loc != null )
        return loc;
    }

    if( paning.panedVerticallyBreakdown != null ) {
      AzaleaBreakdownLocation loc = paning.panedVerticallyBreakdown.diffLevels( settings.paning.panedVerticallyBreakdown, FlagCodes.selectedValue );
      if( loc != null )
        return loc;
    }

    if( paning.tiledBreakdown != null ) {
      AzaleaBreakdownLocation loc = paning.tiledBreakdown.diffLevels( settings.paning.tiledBreakdown, FlagCodes.neutralValue );
      if( loc != null )
        return loc;
    }

    if( isLayeredBreakdown() ) {
      AzaleaBreakdownLocation loc = paning.layeredBreakdown.diffLevels( settings.paning.layeredBreakdown, FlagCodes.offValue );
      if( loc != null )
        return loc;
    }

    return null;
  }

  /**
   * finds a location for the given chartType.
   */
  public AzaleaBreakdownLocation findBreakdownAt( ChartType value ) {
    if( hasActiveBreakdownStacks() ) {
      AzaleaBreakdownLocation loc = breakdownStacks.findLevelByType( FlagCodes.extraValueD, value );
      if( loc != null )
        return loc;
    }

    if( breakdownSplits != null ) {
      AzaleaBreakdownLocation loc = breakdownSplits.findLevelByType( FlagCodes.extraValueC, value );
      if( loc != null )
        return loc;
    }

    if( paning != null ) {
      if( paning.panedHorizontallyBreakdown != null ) {
        AzaleaBreakdownLocation loc = paning.panedHorizontallyBreakdown.findLevelByType( FlagCodes.unselectedValue, value );
        if( loc != null )
          return loc;
      }

      if( paning.panedVerticallyBreakdown != null ) {
        AzaleaBreakdownLocation loc = paning.panedVerticallyBreakdown.findLevelByType( FlagCodes.selectedValue, value );
        if( loc != null )
          return loc;
      }

      if( paning.tiledBreakdown != null ) {
        AzaleaBreakdownLocation loc = paning.tiledBreakdown.findLevelByType( FlagCodes.neutralValue, value );
        if( loc != null )
          return loc;
      }
    }

    if( isLayeredBreakdown() ) {
      AzaleaBreakdownLocation loc = paning.layeredBreakdown.findLevelByType( FlagCodes.offValue, value );
      if( loc != null )
        return loc;
    }

    return null;
  }

  public void updateMeasuresLocation() {
    AzaleaBreakdownLocation location = findBreakdownAt( ChartType.MEASURES );
    if( location != null ) {
      lastBreakdownByMeasuresLocation = location;
    }
  }

  /**
   * Passes the location to each breakdown of its category (null to the others);
   * returns true if any of them reported a change.
   */
  public boolean containsLocation( AzaleaBreakdownLocation sourceLocation) {

    boolean changed = false;

    if( paning.panedHorizontallyBreakdown != null ) {
      AzaleaBreakdownLocation loc = sourceLocation != null && sourceLocation.levelCategory == FlagCodes.unselectedValue ? sourceLocation : null;
      if( paning.panedHorizontallyBreakdown.removeMeasuresLevels( loc ))
        changed = true;
    }

    if( paning.panedVerticallyBreakdown != null ) {
      AzaleaBreakdownLocation loc = sourceLocation != null && sourceLocation.levelCategory == FlagCodes.selectedValue ? sourceLocation : null;
      if( paning.panedVerticallyBreakdown.removeMeasuresLevels( loc ))
        changed = true;
    }

    if( paning.tiledBreakdown != null ) {
      AzaleaBreakdownLocation loc = sourceLocation != null && sourceLocation.levelCategory == FlagCodes.neutralValue ? sourceLocation : null;
      if( paning.tiledBreakdown.removeMeasuresLevels( loc ))
        changed = true;
    }

    if( isLayeredBreakdown() ) {
      AzaleaBreakdownLocation loc = sourceLocation != null && sourceLocation.levelCategory == FlagCodes.offValue ? sourceLocation : null;
      if( paning.layeredBreakdown.removeMeasuresLevels( loc ))
        changed = true;
    }

    if( breakdownSplits != null ) {
      AzaleaBreakdownLocation loc = sourceLocation != null && sourceLocation.levelCategory == FlagCodes.extraValueC ? sourceLocation : null;
      if( breakdownSplits.removeMeasuresLevels( loc ))
        changed = true;
    }

    if( hasActiveBreakdownStacks() ) {
      AzaleaBreakdownLocation loc = sourceLocation != null && sourceLocation.levelCategory == FlagCodes.extraValueD ? sourceLocation : null;
      if( breakdownStacks.removeMeasuresLevels( loc ))
        changed = true;
    }

    return changed;

  }

  public Breakdown viewAt( AzaleaBreakdownLocation location ) {
    MultilevelBreakdownOptions md = getBreakdown( location.levelCategory );
    return md != null ? md.getLevel( location.tierPosition ) : null;
  }
}
