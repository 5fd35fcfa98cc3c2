/*
 * Holds the settings of one chart view as a bean that can be deep-copied and compared: its
 * measures, the breakdown hierarchies it is split into (splits, stacks, horizontal and vertical
 * panes, tiles and layers), and its sorting, style, layout and colouring options. Most methods
 * answer a capability or state question by combining three sources: the delegate that
 * viewType.getType() returns, the plot types that the measures resolve to, and whether each
 * breakdown has levels. A location pairs a breakdown category code from FlagCodes with a tier
 * position, and the find, insert and remove methods resolve each code to its breakdown field.
 * Scale methods resolve each measure's axis side against what the view allows, and they call one
 * another to get there. Equality and hashing cover the same serialised fields in the same order.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.standardviews.NWOptions;
import com.quarelia.standardviews.RadarOptions;
import com.quarelia.standardviews.TagOptions;
import com.quarelia.standardviews.TileOptions;
import com.quarelia.ChartType;
import com.quarelia.RecordSelection;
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
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IntList;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.NumberFormatUtil;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.ArrayList;
import java.util.Iterator;
import com.quarelia.FontManager;
import java.awt.Font;
import java.util.List;
import com.quarelia.FilterException;
import com.quarelia.ResolverBase;
import java.awt.Color;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * Options bean for a chart view. The self-bounded type T lets DeepCopyBase hand back the concrete
 * subclass, for example from get2 in getSnapshot. As a NodeVisitor, Refreshable2 and
 * RecordSelection it also reports field references, refreshes its breakdowns and applies resolver
 * changes.
 */
@TypeMarker
@TypeInfo("AzaleaViewOptionsBean")
public class AzaleaViewOptions<T extends AzaleaViewOptions<T>> extends DeepCopyBase<T> implements NodeVisitor, Refreshable2, RecordSelection {
  /**
   * The only field with an initial value. Many methods read measures.measures directly, and some
   * also read measures.defaults, so this must stay set. getCommonScale and getDefaultScale are the
   * only places that tolerate it being null.
   */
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

  /**
   * Container for the horizontal, vertical, tiled and layered breakdowns, along with the pane
   * background and the normalisation flags. findBreakdownAt, collectBreakdownReferences and
   * refresh check it for null. Most other methods (for example getAllLevels, isLayeredBreakdown
   * and getFlags) dereference it directly, so it must be set before they run.
   */
  public PaningViewSettings paning;

  /**
   * Left out of serialization, deserialization and naming by its BeanOptions, but isEqualTo and
   * hashCode still compare it. swapPanes rewrites its level category when it colours by level, so
   * it must be non-null there.
   */
  @Alias( "viewColourBy" )
  @BeanOptions( serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE )
  public ColourByOptions userViewColourBy;
  
  /**
   * Also excluded from bean I/O. It is read only through getActiveViewColourBy, which replaces a
   * value that sanitises to null with a layout built by the view type.
   */
  @BeanOptions( serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE )
  public ColourByOptions _activeViewColourBy;

  /**
   * Holds the per-category sort flags (splits, stacks, tiles, horizontal and vertical panes), the
   * pane sort axes and the alignment. The is*SortingEnabled methods, isMeasureSortRequired and
   * isAxisRotated all read it. swapPanes exchanges its pane flags and axes.
   */
  @Alias( "ordering" )
  public BarView2OrderOptions sorting;
  
  /**
   * Style flags that several methods read: darkening of successive measures, origin painting,
   * pane, cluster and tile grids, scale name labels and colour-coding of scale labels.
   */
  public BarView2StyleOptions style;

  public AzaleaHoverPlotOptions hoverPlot;

  public OnClickAction onClickOptions;

  /**
   * Layout settings: normal orientation, hundred-percent bars and their decimal places, spacings,
   * pane sizes, base font size, label orientations, scale minimums and the global cascade flag.
   */
  public BarView2Options layout;

  /**
   * An enum constant compared by identity, except in isPie, which uses equals. getType() returns
   * the delegate that decides capabilities. hashCode folds in its ordinal.
   */
  public ViewType2 viewType;

  /**
   * getCurrentLevel and getDefaultLevel consult this before the view type does. The two overlay
   * presets also make isLineOrMarkerOverlay true.
   */
  public PlotPreset plotPreset;
  
  /**
   * Written only by updateMeasuresLocation, and only when a measures level is found. A failed
   * search leaves the previous location in place.
   */
  public AzaleaBreakdownLocation lastBreakdownByMeasuresLocation = null;

  /**
   * The four type-specific option groups start as null. isEqualTo and hashCode accept null in each
   * of them.
   */
  public RadarOptions radarOptions = null;
  public TagOptions tagOptions = null;
  public TileOptions tileOptions = null;
  public NWOptions networkOptions = null;  

  /**
   * Visiting the options node directly is not supported: every call throws
   * UnsupportedOperationException.
   */
  @Override
  public boolean visitNode( DataTable2 context, NodeVisitor visitor ) {
    throw new UnsupportedOperationException();
  }

  /**
   * Called after the visit of the node with the same table and visitor, for the parts that the visit made or
   * replaced (as VisitableBase's beans); options with no such parts do nothing.
   */
  public void onNodeVisited( DataTable2 context, NodeVisitor visitor ) {
  }

  /**
   * Builds a breakdown for the table through the factory, using these options as its filters and
   * the default strategies. It then passes the result through configure, so the view type's series
   * adjustment and the shared fit-to-screen setting are applied.
   */
  public Breakdown viewFor( DataTable2 context, int chartIndex ) {
    Breakdown v = BreakdownFactory.forFilters( context, this, DefaultSettings2.strategies );
    return configure( v, chartIndex );
  }

  /** A new breakdown level for the given category of this view (see {@link #viewFor}). */
  public Breakdown createBreakdown( DataTable2 context, int chartIndex ) {
    return viewFor( context, chartIndex );
  }

  /**
   * True when any level is flagged in the splits or the stacks, or when the paning reports a
   * breakdown. Both split and stack fields are dereferenced without a null check, so they must be
   * set.
   */
  public boolean hasBreakdown() {
    return breakdownSplits.anyLevelFlagged() || breakdownStacks.anyLevelFlagged() || paning.hasAnyBreakdown();
  }

  /**
   * adjustSeries may return a different breakdown, so v is reassigned before fitToScreen is
   * written. The value is copied only when every collected level agrees. On disagreement, or when
   * there are no levels, getCommonFitToScreen gives null and the breakdown keeps its own setting.
   */
  public Breakdown configure( Breakdown v, int chartIndex ) {
    v = viewType.getType().adjustSeries( v, chartIndex );
    Boolean fitToScreen = getCommonFitToScreen();
    if( fitToScreen != null ) {
      v.fitToScreen = fitToScreen;
    }
    return v;
  }

  /**
   * Lets the view type adjust a single measure's options, for example its plot settings. The
   * adjusted options are returned.
   */
  public AzaleaSingleMeasureOptions applyPlotOptions( AzaleaSingleMeasureOptions mk ) {
    return viewType.getType().adjustFilter( mk );
  }

  /**
   * finds the location for given viewSetting.
   */
  public AzaleaBreakdownLocation findBreakdownFor( AzaleaViewOptions<?> settings ) {
    // Compares each breakdown with the same breakdown in the other settings, in a fixed order:
    // stacks, splits, horizontal panes, vertical panes, tiles, layers. The first category whose
    // diffLevels returns a location wins. Each diff receives its category code, so the location it
    // returns carries the right category. Stacks are compared only while active, and layers only
    // while layered.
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

    // The paning of both objects is read without a null check here, so the argument must have its
    // paning set as well.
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
    // Searches the categories in the same order as findBreakdownFor for a level of the given chart
    // type. For example, if the measures sit only in the vertical panes, the stacks, splits and
    // horizontal searches return null, and the vertical search returns a location whose category
    // is selectedValue. Inactive stacks and layers are skipped.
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

  /**
   * Records where the measures currently sit, for later use. When no measures level exists, the
   * last known location is kept rather than cleared.
   */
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

    // Despite its name, this removes measures levels. removeMeasuresLevels runs on every breakdown
    // present, in the order horizontal, vertical, tiles, layers, splits, stacks. The flag is
    // accumulated instead of returned early, so every breakdown still receives its call after the
    // first change is found.
    boolean changed = false;

    if( paning.panedHorizontallyBreakdown != null ) {
      // Only the breakdown whose category matches the source receives the location; the others
      // receive null. For example, a source with category selectedValue gives null to the
      // horizontal panes and passes the location to the vertical ones.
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

  /**
   * Resolves the location's category to its breakdown and returns the level at its tier position.
   * It returns null when getBreakdown has no breakdown for the category. The location itself must
   * be non-null.
   */
  public Breakdown viewAt( AzaleaBreakdownLocation location ) {
    MultilevelBreakdownOptions md = getBreakdown( location.levelCategory );
    return md != null ? md.getLevel( location.tierPosition ) : null;
  }


	private static String[] stringPool;
	private static String[] stringTable;

	/**
	 * Maps a category code to its breakdown field. Stacks are returned only when bar plots exist,
	 * and layers only for line or marker overlays. The split and pane fields are returned as they
	 * stand, even when null. Codes not listed here, such as extraValueA and extraValueB, give
	 * null.
	 */
	public MultilevelBreakdownOptions getBreakdown(int orientationFlag) {
		if (orientationFlag==FlagCodes.extraValueC) return breakdownSplits;
		if (orientationFlag==FlagCodes.extraValueD && hasBreakdown2()) return breakdownStacks;
		if (orientationFlag==FlagCodes.unselectedValue)  return paning.panedHorizontallyBreakdown;
		if (orientationFlag==FlagCodes.selectedValue) return paning.panedVerticallyBreakdown;
		if (orientationFlag==FlagCodes.neutralValue) return paning.tiledBreakdown;
		if (orientationFlag==FlagCodes.offValue && isLineOrMarkerOverlay()) return paning.layeredBreakdown;
		
		return null;
	}
    /**
     * Inserts b at the location's tier position and returns what insertLevel reports. extraValueB
     * goes into the splits just as extraValueC does. extraValueA goes into the layers under the
     * same overlay condition as offValue. A category that is unmatched or fails its condition
     * returns false without inserting anything.
     */
    public boolean acceptsTier(Breakdown b, AzaleaBreakdownLocation location) {
        if (location.levelCategory==FlagCodes.extraValueB) return breakdownSplits.insertLevel(b, location.tierPosition);
        if (location.levelCategory==FlagCodes.extraValueC) return breakdownSplits.insertLevel(b, location.tierPosition);
        if (location.levelCategory==FlagCodes.extraValueA && isLineOrMarkerOverlay()) return paning.layeredBreakdown.insertLevel(b, location.tierPosition);
        if (location.levelCategory==FlagCodes.extraValueD && hasBreakdown2()) return breakdownStacks.insertLevel(b, location.tierPosition);
        if (location.levelCategory==FlagCodes.unselectedValue)  return paning.panedHorizontallyBreakdown.insertLevel(b, location.tierPosition);
        if (location.levelCategory==FlagCodes.selectedValue)    return paning.panedVerticallyBreakdown.insertLevel(b, location.tierPosition);
        if (location.levelCategory==FlagCodes.neutralValue)     return paning.tiledBreakdown.insertLevel(b, location.tierPosition);
        if (location.levelCategory==FlagCodes.offValue && isLineOrMarkerOverlay()) return paning.layeredBreakdown.insertLevel(b, location.tierPosition);
        
        return false;
    }

    /**
     * A preset that knows its level takes precedence. Otherwise the view type works out the level
     * from the current state of these options.
     */
    public AzaleaBreakdownLocation getCurrentLevel() {
        if (plotPreset!=null) {
			AzaleaBreakdownLocation level1 = plotPreset.levelFor(this);
			if(level1!=null) {
				return level1;
			}
		}
        // Match level to current state
        return viewType.getType().getBounds(this);
    }

    /**
     * The same precedence as getCurrentLevel: the preset's default level first, then the view
     * type's default bounds.
     */
    protected AzaleaBreakdownLocation getDefaultLevel() {
        if(plotPreset!=null) {
			AzaleaBreakdownLocation level2 = plotPreset.defaultLevel(this);
			if(level2!=null) {
			    return level2;
			}
		}
        
        return viewType.getType().getDefaultBounds();
    }
    
    /**
     * Collects between zero and two layout codes. The first is the pane direction chosen from the
     * orientation and allowXRotation, and it is added only when the matching paned breakdown has
     * levels. The second is the splits code, added when X rotation is allowed and the axis is
     * rotated.
     */
    public IntList getFlags(boolean allowXRotation) {
        IntList flags = new IntList();

        // Layout: horizontal, vertical or tiled?
        int layout = FlagCodes.resolve(!isReversedOrientation(), allowXRotation);
        if      (layout==FlagCodes.selectedValue && paning.panedVerticallyBreakdown.hasLevels())     flags.add(layout); // selected
        else if (layout==FlagCodes.unselectedValue&& paning.panedHorizontallyBreakdown.hasLevels())  flags.add(layout); // unselected
        
        // Also allow X rotation
        if (allowXRotation && isAxisRotated()) {
            flags.add(FlagCodes.extraValueC);
        }
        
        return flags;
    }
    
    /** Writes the view's breakdowns (splits, stacks, panes) to the error stream, for the report of a failed placement. */
    public void refreshBreakdowns() {
        System.err.println(breakdownSplits);
        System.err.println(breakdownStacks);
        System.err.println(paning);
    }

    /**
     * Works on a deep copy so that this object's breakdowns are left untouched. It inserts a
     * measures breakdown at the requested level, then searches the copy for where the measures
     * actually ended up, which can differ from the request. If no measures level is found, it
     * prints the copy's breakdowns and the level to the error stream, reports an error, and
     * returns the requested level unchanged.
     */
    protected AzaleaBreakdownLocation resolveMeasuresLevel(AzaleaBreakdownLocation level) {
        AzaleaViewOptions<?> vo = (AzaleaViewOptions<?>)copy();
        vo.acceptsTier(BreakdownFactory.measures(), level);
        AzaleaBreakdownLocation resolved = vo.findBreakdownAt(ChartType.MEASURES);
        if (resolved==null) {
            System.err.println();
            vo.refreshBreakdowns();
            System.err.println(level);
            ErrorReporter2.report((Object) stringTable[1]);
            return level;
        }
        return resolved;
    }

    /**
     * Differs from hasBreakdown: it checks for levels that are enabled rather than flagged, and it
     * asks the paning for any layout. The split and stack fields must be non-null.
     */
    public boolean hasAnyBreakdown() {
    	return breakdownSplits.anyLevelEnabled() 
    			|| breakdownStacks.anyLevelEnabled() 
    			|| paning.hasAnyLayout();
    }

    /**
     * With zero or one measure, the measures may not be placed anywhere, so only a null level
     * passes. With several measures, null fails. The off category needs an overlay, stacks need
     * stacks-only mode, and splits need split support; every other category passes. For example,
     * three measures placed in the stacks of a view that mixes bar and line plots fail, because
     * isStacksOnly is false.
     */
    protected boolean isLevelAllowed(AzaleaBreakdownLocation level) {
        // If we only have ONE measure, it must not be placed at any level
    	if ((measures.measures.size()>1)==false) return level==null; 
    	
        // If we have many measures...
        if ((measures.measures.size()>1)==true) {
        	
        	// Measures must be somewhere
            if (level==null) return false;
            
            // Off-level is only allowed for line or marker overlays
            if (level.levelCategory==FlagCodes.offValue) return isLineOrMarkerOverlay();

            // Stack level depends on stacks-only mode
            if (level.levelCategory==FlagCodes.extraValueD) {
				return isStacksOnly();
			}
            
            // Split level depends on breakdown split support
            if (level.levelCategory==FlagCodes.extraValueC) {
				return supportsBreakdownSplits();
			}

        }
        
        // Everything else is allowed
        return true;
    }

    /**
     * Delegates to the view type, which decides whether breakdowns can be shown at all.
     */
    public boolean canShowBreakdown() {
        return viewType.getType().allowsBreakdown();
    }
    
    /**
     * A mark type is compatible only when the view type is enabled and the mark is cartesian.
     */
    public boolean isCompatible(MarkType m) {
        if (!isViewTypeEnabled()) {
            return false;
        }
        
        if (!m.isCartesian()) {
        	return false;
        }
        
        return true;
    }

    public boolean supportsDrillDown() {
        return viewType.getType().allowsDrillDown();
    }


    public boolean isViewTypeEnabled() {
        return viewType.getType().isEnabled();
    }
    
    /**
     * True when the measures sit somewhere other than the horizontal panes, vertical panes or
     * tiles, for example in the splits, stacks or layers. False when no measures level is found.
     */
    public boolean isNonBreakdownLevel() {
        AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        if (level==null) return false;
        if (level.levelCategory==FlagCodes.unselectedValue) return false;
        if (level.levelCategory==FlagCodes.selectedValue) return false;
        if (level.levelCategory==FlagCodes.neutralValue) return false;
        return true;
    }

	public boolean hasMultipleMeasures() {
		return measures.measures.size()>1;
	}
	/**
	 * Requires split support. After that it is true only when the measures sit in one of the pane
	 * or tile categories, which is the opposite of isNonBreakdownLevel for any location that is
	 * found.
	 */
	public boolean isTieredMeasures() {
		if (!supportsTieredMeasures()) return false;
		
        AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        if (level==null) return false;
        if (level.levelCategory==FlagCodes.selectedValue) return true;
        if (level.levelCategory==FlagCodes.unselectedValue) return true;
        if (level.levelCategory==FlagCodes.neutralValue) return true;
        return false;
	}


    /**
     * Under a global cascade, measures in the stacks count as the last split level. Otherwise
     * measure splits must be allowed, and the measures must sit on the final split tier. For
     * example, with three split levels, measures at tier 2 give true and measures at tier 1 give
     * false.
     */
    public boolean isLastSplitLevel() {
        AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        if (level==null) return false;
        if (isGlobalCascade() && level.levelCategory==FlagCodes.extraValueD) return true;
        if (!allowsMeasureSplits()) return false;
        if (level.levelCategory==FlagCodes.extraValueC) return level.tierPosition == breakdownSplits.levels.size()-1;
        return false;
    }
    
    /**
     * Like isLastSplitLevel, but gated by active splits rather than allowed measure splits. Apart
     * from the cascade case, the tier it compares is the last tier of the splits, not of the
     * stacks.
     */
    public boolean isLastStackLevel() {
        AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        if (level==null) return false;
        if (isGlobalCascade() && level.levelCategory==FlagCodes.extraValueD) return true;
        if (hasActiveBreakdownSplits() && level.levelCategory==FlagCodes.extraValueC) return level.tierPosition == breakdownSplits.levels.size()-1;
        return false;
    }


    /**
     * True only when the measures lie in a category that is currently active: the layers while
     * layered, the splits while splits are active, or the stacks while stacks are active. Measures
     * in pane or tile categories give false.
     */
    public boolean isLevelCategoryActive() {
        final AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        if (level == null) {
            return false;
        }
        if (isLayeredBreakdown() && (level.levelCategory == FlagCodes.offValue)) {
            return true;
        }
        if (hasActiveBreakdownSplits() && (level.levelCategory == FlagCodes.extraValueC)) {
            return true;
        }
        if (hasActiveBreakdownStacks() && (level.levelCategory == FlagCodes.extraValueD)) {
            return true;
        }
        return false;
    }

    /**
     * Requires active splits first, which avoids the location search when splits are off. Then the
     * measures location must be in the split category.
     */
    public boolean isBreakdownLevelSelected() {
        if (!hasActiveBreakdownSplits()) {
            return false;
        }
        final AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        return level != null && level.levelCategory == FlagCodes.extraValueC;
    }

    public boolean isPie() {
        return ViewType2.PIE.equals(viewType);
    }

    /**
     * Darkening applies only when the style asks for it and more than one measure is placed at
     * some breakdown location.
     */
    public boolean isDarkeningSuccessive() {
        return style.darkenSuccessiveMeasures && hasMeasures();
    }

    /**
     * Both conditions are needed. Several measures that sit at no breakdown location still give
     * false.
     */
    public boolean hasMeasures() {
        // False unless there's multiple measures
        if (!hasMultipleMeasures()) {
            return false;
        }

        // False if no breakdown location is found for the measures
        final AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        if (level == null) {
            return false;
        }

        // No reason why not
        return true;
    }

    /** Whether lines are shown for the measures whose plot type supports lines */
    public boolean areLinesShown(final boolean checkSomeNotAll, boolean orEmptyInReportView) {
        // Two modes. When checkSomeNotAll is true, the first measure showing lines returns true.
        // Otherwise a measure with lines off makes the result false. With no measures the loop
        // does not run and true is returned. If orEmptyInReportView is set and the view type has
        // no line layer, the answer is false before any measure is looked at.
        String[] badValues = MeasureViewUtils.getCachedStrings();
        if (orEmptyInReportView && !canShowLines()) {
            return false;
        }
        boolean result = true;
        for (final AzaleaSingleMeasureOptions m : measures.measures) {
            if (!supportsLineOrRadar(m.resolvePlotType(this)) && badValues != null) {
                continue;
            }
            if (checkSomeNotAll && m.showLines) {
                return true;
            }
            if (!m.showLines) {
                result = false;
                if (badValues != null) {
                    return result;
                }
            }
            if (badValues == null) {
                return result;
            }
        }
        return result;
    }

    public boolean areFillsShown(final boolean checkSomeNotAll) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        // Gated by isLabelVisible, meaning the view has line or radar plots. isFittableType
        // ignores its argument, so its test has the same outcome for every measure in the list.
        // The some and all modes work as in areLinesShown.
        if (!isLabelVisible()) {
            return false;
        }
        boolean result = true;
        for (final AzaleaSingleMeasureOptions m : measures.measures) {
            if (!isFittableType(m.resolvePlotType(this)) && badValues != null) {
                continue;
            }
            if (checkSomeNotAll && m.showFills) {
                return true;
            }
            if (!m.showFills) {
                result = false;
                if (badValues != null) {
                    return result;
                }
            }
            if (badValues == null) {
                return result;
            }
        }
        return result;
    }

    public boolean areMarkersShown(final boolean checkSomeNotAll, boolean orEmptyInReportView) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        // When orEmptyInReportView is set, markers count only if the axis is locked, which needs
        // line or radar plots. The per-measure test accepts line and radar plot types. Otherwise
        // the some and all modes are the same as in areLinesShown.
        if (orEmptyInReportView && !isAxisLocked()) {
            return false;
        }
        boolean result = true;
        for (final AzaleaSingleMeasureOptions m : measures.measures) {
            if (!supportsChartType(m.resolvePlotType(this)) && badValues != null) {
                continue;
            }
            if (checkSomeNotAll && m.showMarkers) {
                return true;
            }
            if (!m.showMarkers) {
                result = false;
                if (badValues != null) {
                    return result;
                }
            }
            if (badValues == null) {
                return result;
            }
        }
        return result;
    }

    /** Sets whether markers will be shown for ALL measures in this view where applicable. Does not
     * affect the visibility of measures. */
    public void setShowMarkers(final boolean value) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        // Does nothing unless the view has line or radar plots.
        if (!isAxisLocked()) {
            return;
        }
        for (final AzaleaSingleMeasureOptions m : measures.measures) {
            m.showMarkers = value;
            if (badValues == null) {
                break;
            }
        }

        // Writing the defaults as well means measures that prepareMeasure sets up later take the
        // same value. The defaults may be null, in which case only the existing measures change.
        if (measures.defaults != null) {
            measures.defaults.showMarkers = value;
        }
    }

    /** Sets whether lines will be shown for ALL measures in this view where applicable. Does not
     * affect the visibility of measures. */
    public void setShowLines(final boolean value) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        // Does nothing unless the view has line plots.
        if (!canStyleLines()) {
            return;
        }
        for (final AzaleaSingleMeasureOptions m : measures.measures) {
            m.showLines = value;
            if (badValues == null) {
                break;
            }
        }

        // The defaults are updated as well, so later measures inherit the setting.
        if (measures.defaults != null) {
            measures.defaults.showLines = value;
        }
    }

    /** Sets whether fills will be shown for ALL measures in this view where applicable. Does not affect
     * the visibility of measures. */
    public void setShowFills(final boolean value) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        // Fills are gated by line plots here, the same gate as the line settings, rather than by
        // isLabelVisible.
        if (!canStyleLines()) {
            return;
        }
        for (final AzaleaSingleMeasureOptions m : measures.measures) {
            m.showFills = value;
            if (badValues == null) {
                break;
            }
        }

        if (measures.defaults != null) {
            measures.defaults.showFills = value;
        }
    }

    /**
     * Sets the transparency of the line of ALL measures in this view where applicable. Does not affect
     * the visibility of measures.
     *
     * @param value
     *            the new transparency
     */
    public void setLineTransparency(final float value) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        // Applies only to views with line plots. The value is stored as given, with no range
        // check.
        if (!canStyleLines()) {
            return;
        }
        for (final AzaleaSingleMeasureOptions m : measures.measures) {
            m.lineTransparency = value;
            if (badValues == null) {
                break;
            }
        }

        if (measures.defaults != null) {
            measures.defaults.lineTransparency = value;
        }
    }

    /** Sets the thickness of the line of ALL measures in this view where applicable. Does not affect the
     * visibility of measures.
     *
     * @param value
     *            the new thickness */
    public void setLineThickness(final float value) {
        // Applies only to views with line plots. The value is stored as given, with no range
        // check.
        String[] badValues = MeasureViewUtils.getCachedStrings();
        if (!canStyleLines()) {
            return;
        }
        for (final AzaleaSingleMeasureOptions m : measures.measures) {
            m.lineThickness = value;
            if (badValues == null) {
                break;
            }
        }

        if (measures.defaults != null) {
            measures.defaults.lineThickness = value;
        }
    }

    /**
     * Sets the transparency of the fill of ALL measures in this view where applicable. Does not affect
     * the visibility of measures.
     *
     * @param value
     *            the new transparency
     */
    public void setFillTransparency(final float value) {
        // Uses the same line-plot gate as the other line style setters, even though it sets fill
        // transparency.
        String[] badValues = MeasureViewUtils.getCachedStrings();
        if (!canStyleLines()) {
            return;
        }
        for (final AzaleaSingleMeasureOptions m : measures.measures) {
            m.fillTransparency = value;
            if (badValues == null) {
                break;
            }
        }

        if (measures.defaults != null) {
            measures.defaults.fillTransparency = value;
        }
    }

    // ########## Breakdown 1 ##########

    public boolean supportsBreakdownSplits() {
        // Delegates to the view type, which decides whether bars can be split at all.
        return viewType.getType().supportsBreakdownSplits();
    }

    /**
     * Splits are active only when the view type supports them and the splits breakdown exists with
     * levels.
     */
    public boolean hasActiveBreakdownSplits() {
        return supportsBreakdownSplits() && breakdownSplits != null
                && breakdownSplits.hasLevels();
    }

    // ########## Breakdown 2 ##########

    public boolean hasBreakdown2() {
        return hasBarPlots();
    }

    /**
     * Stacks are active only when bar plots exist and the stacks breakdown exists with levels.
     */
    public boolean hasActiveBreakdownStacks() {
        return hasBreakdown2() && breakdownStacks != null && breakdownStacks.hasLevels();
    }

    /**
     * True when bars are the only plot type in use. Mixing bars with another plot type turns it
     * off.
     */
    public boolean isStacksOnly() {
        return hasBreakdown2() && !hasMultiplePlotTypes();
    }

    // ########## Breakdown shared ##########

    public boolean supportsLayout() {
        // Layout needs view-type support and active splits. It is then refused when
        // isLastStackLevel holds while the measures mix plot types.
        if (!viewType.getType().supportsLayout()) {
            return false;
        }
        if (!hasActiveBreakdownSplits()) {
            return false;
        }

        if (isLastStackLevel() && hasMultiplePlotTypes()) {
            return false;
        }

        return true;
    }

    /**
     * Cascade-only means layout is supported, there is no global cascade, and the measures are not
     * on the last level that isLastStackLevel checks.
     */
    public boolean isCascadeOnly() {
        if (!supportsLayout()) {
            return false;
        }
        if (isGlobalCascade()) {
            return false;
        }
        if (isLastStackLevel()) {
            return false;
        }
        return true;
    }

    /**
     * The layout's global cascade flag counts only where layout is supported.
     */
    public boolean isGlobalCascade() {
        return supportsLayout() && layout._globalCascade;
    }

    public boolean hasAnyVisibleMeasure() {
        final String[] goodValues = MeasureViewUtils.getCachedStrings();
        // Despite its name, this reports cascading. Layout support is required first, and a global
        // cascade answers true straight away; otherwise some measure must report that it uses the
        // cascade.
        if (!supportsLayout()) {
            return false;
        }
        if (isGlobalCascade()) {
            return true;
        }
        for (final AzaleaSingleMeasureOptions m : measures.measures) {
            if (m.usesCascade(this)) {
                return true;
            }
            if (goodValues == null) {
                break;
            }
        }
        return false;
    }

    /**
     * True for a paned or tiled view unless the view type is pivot. A view with no panes or tiles
     * gives false.
     */
    public boolean isNotPivotView() {
        if (!isPanedView()) {
            return false;
        }
        if (viewType == ViewType2.PIVOT) {
            return false;
        }
        return true;
    }

    /**
     * Hundred-percent bars rule out a plain view, even when the view is paned and not a pivot.
     */
    public boolean isPlainView() {
        if (!isNotPivotView()) {
            return false;
        }
        if (isHundredPercentBars()) {
            return false;
        }
        return true;
    }

    /**
     * Layers can be normalised only when a layered breakdown is active, and isLayeredBreakdown
     * already requires an overlay.
     */
    public boolean isNormalisable() {
        if (!isLayeredBreakdown()) {
            return false;
        }
        if (!isLineOrMarkerOverlay()) {
            return false;
        }
        return true;
    }

    public boolean isNormalisableView() {
        return isNormalisable();
    }

    /**
     * Applies only to paned or tiled views that are not pivots. Hundred-percent bars force pane
     * normalisation whatever the paning flag says.
     */
    public boolean isNormalisePanes() {
        if (!isNotPivotView()) {
            return false;
        }
        if (isHundredPercentBars()) {
            return true;
        }
        return paning.normalisePanes;
    }

    /**
     * The paning flag counts only when layers can be normalised.
     */
    public boolean isNormaliseLayers() {
        if (!isNormalisable()) {
            return false;
        }
        return paning.normaliseLayers;
    }

    /**
     * Either the panes (in either direction) or the tiles must have levels.
     */
    public boolean isPanedView() {
        if (!isPaned() && !hasTiledBreakdown()) {
            return false;
        }
        return true;
    }

    public boolean isPaned() {
        // True when either the horizontal or the vertical pane breakdown exists with levels.
        if (!hasPanedHorizontalBreakdown() && !isVerticallyBrokenDown()) {
            return false;
        }
        return true;
    }

    public boolean isVerticallyBrokenDown() {
        if (paning.panedVerticallyBreakdown == null) {
            return false;
        }
        if (!paning.panedVerticallyBreakdown.hasLevels()) {
            return false;
        }
        return true;
    }

    static private String[] lookupStrings;

	// the packed text of this table is absent here, so its entries stay unset
	private static final String[] STRING_TABLE = new String[1];

	public boolean hasPanedHorizontalBreakdown() {

		if (this.paning.panedHorizontallyBreakdown == null)
			return false;
		if (!this.paning.panedHorizontallyBreakdown.hasLevels())
			return false;

		return true;
	}

	/**
	 * Active panes count on their own, even when there are no tiles. Otherwise the tiles must
	 * exist and hold more than a measures-only or empty breakdown.
	 */
	public boolean isTiledBreakdownActive() {
		if (this.hasPanedBreakdown()) {
			return true;
		}

		if (this.paning.tiledBreakdown == null) {
			return false;
		}
		if (this.paning.tiledBreakdown.isEmptyOrMeasuresOnly()) {
			return false;
		}

		return true;
	}

	/**
	 * Uses isEmptyOrMeasuresOnly, so a pane breakdown that holds only a measures level does not
	 * count as paned here, unlike in isPaned.
	 */
	public boolean hasPanedBreakdown() {
		if ((this.paning.panedHorizontallyBreakdown != null) && (!this.paning.panedHorizontallyBreakdown.isEmptyOrMeasuresOnly()))
			return true;

		if (this.paning.panedVerticallyBreakdown == null)
			return false;
		if (this.paning.panedVerticallyBreakdown.isEmptyOrMeasuresOnly())
			return false;

		return true;
	}

	public boolean hasTiledBreakdown() {
		if (this.paning.tiledBreakdown == null)
			return false;
		if (!this.paning.tiledBreakdown.hasLevels())
			return false;

		return true;
	}

	public boolean isLineOrMarkerOverlay() {
		// Line plots, a radar view type, either overlay preset, or a pie view type each make the
		// view an overlay, and layers are allowed only for overlays.
		if (this.hasLineOrRadarPlots()) return true;
		if (this.plotPreset == PlotPreset.LINES_ON_BARS) {
			return true;
		}
		if (this.plotPreset == PlotPreset.MARKERS_ON_BARS) {
			return true;
		}

		if (this.viewType == ViewType2.RADAR) {
			return true;
		}

		if (this.viewType == ViewType2.PIE) {
			return true;
		}

		return false;
	}

	/**
	 * The layered breakdown is dereferenced once the view is an overlay, so it must be set for
	 * overlay views.
	 */
	public boolean isLayeredBreakdown() {
		if (!this.isLineOrMarkerOverlay())
			return false;
		if (!this.paning.layeredBreakdown.hasLevels())
			return false;
		return true;
	}

	public boolean isFixedPlotView() {
		return this.viewType.getType().isFixedPlot();
	}

	public boolean hasPlotType(MarkType plotType) {
		// When the view type is disabled, the measures are not consulted; only the view type's
		// primary layer counts as present.
		String[] strings = MeasureViewUtils.getCachedStrings();
		if (!this.isViewTypeEnabled()) {
			return plotType == this.viewType.getType().getPrimaryLayer();
		}
		for (AzaleaSingleMeasureOptions measureKey : this.measures.measures) {
			if (measureKey.resolvePlotType(this) == plotType) {
				return true;
			}
			if (strings == null) break;
		}
		return false;
	}

	public boolean hasBarAndLinePlots() {
		// True only when both bar and line plots occur among the resolved plot types.
		Set<MarkType> plotTypes = this.getPlotTypes();
		return plotTypes.contains(MarkType.BAR) &&
				plotTypes.contains(MarkType.LINE);
	}

	public boolean hasMultiplePlotTypes() {
		return this.getPlotTypes().size() > 1;
	}

	/**
	 * Collects the resolved plot type of the measures into an unmodifiable set. With a disabled
	 * view type, the set holds just the primary layer. Duplicates collapse, so two bar measures
	 * give a set of size one.
	 */
	public Set<MarkType> getPlotTypes() {
		String[] strings = MeasureViewUtils.getCachedStrings();
		if (!this.isViewTypeEnabled()) {
			return Collections.singleton(this.viewType.getType().getPrimaryLayer());
		}
		HashSet<MarkType> plotTypes = new HashSet<MarkType>();
		for (AzaleaSingleMeasureOptions measureKey : this.measures.measures) {
			plotTypes.add(measureKey.resolvePlotType(this));
			if (strings == null) break;
		}
		return Collections.unmodifiableSet(plotTypes);
	}

	/**
	 * Uses each measure's overridden plot type rather than its resolved one. A disabled view type
	 * gives an empty set, which sends getPlotType to the primary layer.
	 */
	public Set<MarkType> getAssignedPlotTypes() {
		String[] strings = MeasureViewUtils.getCachedStrings();
		if (!this.isViewTypeEnabled()) {
			return Collections.emptySet();
		}
		HashSet<MarkType> plotTypes = new HashSet<MarkType>();
		for (AzaleaSingleMeasureOptions measureKey : this.measures.measures) {
			plotTypes.add(measureKey.getOverriddenPlotType(this));
			if (strings == null) break;
		}
		return Collections.unmodifiableSet(plotTypes);
	}

	/**
	 * Returns the single assigned plot type when every measure agrees. For example, two measures
	 * both assigned LINE give LINE, while one BAR and one LINE give a set of two, so the primary
	 * layer is returned instead.
	 */
	public MarkType getPlotType() {
		if (this.isViewTypeEnabled()) {
			Set<MarkType> plotTypes = this.getAssignedPlotTypes();
			if (plotTypes.size() == 1) {
				return plotTypes.iterator().next();
			}
		}
		return this.viewType.getType().getPrimaryLayer();
	}

	/** The plot type a new measure takes: the view's plot type. */
	public MarkType getDefaultPlotType() {
		return getPlotType();
	}

	/** Gives a new measure the view's measure defaults (its style options); returns the measure. */
	public AzaleaSingleMeasureOptions prepareMeasure(AzaleaSingleMeasureOptions measure) {
		// Mutates the given measure in place and returns the same instance. measures.defaults must
		// be non-null here, unlike in the setters, which check it.
		measure.copyFrom(this.measures.defaults);
		return measure;
	}

	/** A new measure of this view, with the view's measure defaults (see {@link #prepareMeasure}). */
	public AzaleaSingleMeasureOptions toMeasure(AzaleaSingleMeasureOptions measure) {
		return prepareMeasure(measure);
	}

	/** The same as {@link #toMeasure}: the name that the legacy settings converter (MouseHandler2) uses. */
	public AzaleaSingleMeasureOptions newMeasure(AzaleaSingleMeasureOptions measure) {
		return prepareMeasure(measure);
	}

	/** The same as {@link #toMeasure}: the name that CrosstabViewSettings uses when it reads the measure settings. */
	public AzaleaSingleMeasureOptions attach(AzaleaSingleMeasureOptions measure) {
		return prepareMeasure(measure);
	}

	/**
	 * Writes the raw plot type field of the measures, and only while the view type is enabled. On
	 * a disabled view type this does nothing.
	 */
	public void setPlotType(MarkType plotType) {
		String[] strings = MeasureViewUtils.getCachedStrings();
		if (this.isViewTypeEnabled()) {
			for (AzaleaSingleMeasureOptions measureKey : this.measures.measures) {
				measureKey._plotType = plotType;
				if (strings == null) break;
			}
		}
	}

	/**
	 * A LinkedHashSet keeps the order of the view type's layers and drops any repeats. A disabled
	 * view type offers none.
	 */
	public Set<MarkType> getAvailablePlotTypes() {
		if (!this.isViewTypeEnabled()) {
			return Collections.emptySet();
		}
		return Collections.unmodifiableSet(new LinkedHashSet<MarkType>(Arrays.asList(this.viewType.getType().getLayers())));
	}

	public boolean hasBarPlots() {
		return this.hasPlotType(MarkType.BAR);
	}

	/**
	 * A radar view type counts even when no measure resolves to a line plot.
	 */
	public boolean hasLineOrRadarPlots() {
		return this.hasPlotType(MarkType.LINE) ||
					 this.viewType == ViewType2.RADAR;
	}

	/**
	 * Requires an orientable view type and no measure resolving to a line plot.
	 */
	public boolean isBarOnlyView() {
		return this.viewType.getType().supportsOrientation() &&
				!hasPlotType(MarkType.LINE);
	}

	/**
	 * Hundred-percent bars apply only in a bar-only view, and only when the layout enables them.
	 */
	public boolean isHundredPercentBars(){
		if (!this.isBarOnlyView()) return false;
		if (!this.layout.hundredPercentBars) return false;

		return true;
	}

	public NumberFormat getHundredPercentFormat(){
		// With zero decimal places, the current percent format is used. Any other count builds a
		// dedicated format, passing that count for both the minimum and the maximum fraction
		// digits.
		if (this.layout.hundredPercentBarsDecimalPlaces == 0 ) return SizeAndTimeFormatter.getCurrent().getPercentFormat();
		else return NumberFormatUtil.createFormat(STRING_TABLE[0] , Integer.MAX_VALUE,this.layout.hundredPercentBarsDecimalPlaces , this.layout.hundredPercentBarsDecimalPlaces);
	}

	public boolean supportsOrientation() {
		return this.viewType.getType().supportsOrientation();
	}

	public boolean isNormalOrientation() {
		return !this.isReversedOrientation();
	}

	/** Whether the view's type plots lines at all. */
	public boolean canShowLines() {
		// Checks the view type's layers rather than the measures, so a line-capable type answers
		// true even if no measure plots lines.
		for (MarkType layer : this.viewType.getType().getLayers()) {
			if (layer == MarkType.LINE) return true;
		}
		return false;
	}

	/** Whether the measures may stand as a tier of the splits: where the view takes breakdown splits. */
	public boolean supportsTieredMeasures() {
		return this.supportsBreakdownSplits();
	}

	public boolean allowsMeasureSplits() {
		return this.supportsBreakdownSplits();
	}

	/** Whether the view plots lines, so that their style applies. */
	public boolean canStyleLines() {
		return this.hasPlotType(MarkType.LINE);
	}

	/** Whether the view's type can be paned (either way). */
	public boolean canPaneVertically() {
		return this.viewType.getType().isPaned();
	}

	public boolean canPaneHorizontally() {
		return this.viewType.getType().isPaned();
	}

	public boolean isFlipped() {
		return this.isReversedOrientation();
	}

	public boolean isReversed() {
		return this.isReversedOrientation();
	}

	/**
	 * An orientation that the view type does not support is never reversed. Otherwise reversal is
	 * the inverse of the layout's normalOrientation flag. isFlipped, isReversed,
	 * isNormalOrientation and isStandardOrientation all derive from this.
	 */
	public boolean isReversedOrientation() {
		if (!this.supportsOrientation()) return false;

		if (this.layout.normalOrientation) return false;

		return true;
	}

	public boolean isStandardOrientation() {
		return !this.isReversedOrientation();
	}

	public boolean supportsSorting() {
		return this.viewType.getType().supportsSorting();
	}

	/**
	 * Uses hasOpenLevel rather than hasLevels, so it can differ from hasActiveBreakdownSplits. It
	 * also ignores whether the view type supports splits.
	 */
	public boolean isSplitBreakdown() {
		if (this.breakdownSplits == null) return false;
		if (!this.breakdownSplits.hasOpenLevel()) return false;

		return true;
	}

	/**
	 * Sorting of splits needs an open split level as well as the sort flag. The tile, stack and
	 * pane variants below follow the same pattern.
	 */
	public boolean isSplitSortingEnabled() {
		if (!this.isSplitBreakdown()) return false;

		if (!this.sorting.sortSplits) return false;

		return true;
	}

	public boolean isStackBreakdown() {
		if (this.breakdownStacks == null) return false;
		if (!this.breakdownStacks.hasOpenLevel()) return false;

		return true;
	}

	public boolean isStackSortingEnabled() {
		if (!this.isStackBreakdown()) return false;

		if (!this.sorting.sortStacks) return false;

		return true;
	}

	public boolean isPanedHorizontalBreakdown() {
		if (this.paning.panedHorizontallyBreakdown == null) return false;
		if (!this.paning.panedHorizontallyBreakdown.hasOpenLevel()) return false;

		return true;
	}

	public boolean isPanedHorizontalSortingEnabled() {
		if (!this.isPanedHorizontalBreakdown()) return false;

		if (!this.sorting.sortPaneH) return false;

		return true;
	}

	public boolean isPanedVerticalBreakdown() {
		if (this.paning.panedVerticallyBreakdown == null) return false;
		if (!this.paning.panedVerticallyBreakdown.hasOpenLevel()) return false;

		return true;
	}

	public boolean isPanedVerticalSortingEnabled() {
		if (!this.isPanedVerticalBreakdown()) return false;

		if (!this.sorting.sortPaneV) return false;

		return true;
	}

	public boolean isTiledBreakdown() {
		if (this.paning.tiledBreakdown == null) return false;
		if (!this.paning.tiledBreakdown.hasOpenLevel()) return false;

		return true;
	}

	public boolean isTileSortingEnabled() {
		if (!this.isTiledBreakdown()) return false;

		if (!this.sorting.sortTiles) return false;

		return true;
	}

   private static String[] stringCache;
   private static String[] stringTable5;

   public final boolean hasSplitView() {
      return this.viewType.getType().isSplitView();
   }

   @Override
   public Boolean getCommonFitToScreen() {
      Boolean common = null;

      // Example: levels whose flags are true and true give TRUE, while true and false give null at
      // the first mismatch. With no levels the result is null, and configure then leaves the
      // breakdown alone.
      for (Breakdown breakdown : this.getAllLevels()) {
         if (common == null) {
            common = breakdown.fitToScreen;
         } else if (common.booleanValue() != breakdown.fitToScreen) {
            return null;
         }
      }

      return common;
   }

   /**
    * Split levels are included only when the view type both supports splits and is a split view.
    * Both pane directions are always added and must be non-null. Stack, tile and layer levels are
    * not collected.
    */
   private ArrayList<Breakdown> getAllLevels() {
      ArrayList<Breakdown> ret = new ArrayList();
      if (this.supportsBreakdownSplits() && this.hasSplitView()) {
         ret.addAll(this.breakdownSplits.levels);
      }

      ret.addAll(this.paning.panedHorizontallyBreakdown.levels);
      ret.addAll(this.paning.panedVerticallyBreakdown.levels);

      return ret;
   }

   @Override
   public void setFitToScreen(boolean fitToScreen) {
      // Covers the same levels as getCommonFitToScreen, so afterwards that method returns this
      // value whenever at least one level exists.
      Iterator iterator = this.getAllLevels().iterator();

      while(iterator.hasNext()) {
         Breakdown breakdown = (Breakdown)iterator.next();
         breakdown.fitToScreen = fitToScreen;
      }

   }

   /**
    * The view type decides whether it can display these particular options.
    */
   public boolean canUseViewType() {
      ViewType subViewType = this.viewType.getType();
      return subViewType.isSupported(this);
   }

   public boolean shouldShowBreakdown() {
      // Any open level among splits, stacks, tiles or either pane direction is enough. Layers are
      // not checked.
      if (this.isSplitBreakdown()) {
         return true;
      } else if (this.isStackBreakdown()) {
         return true;
      } else if (this.isTiledBreakdown()) {
         return true;
      } else if (this.isPanedHorizontalBreakdown()) {
         return true;
      } else {
         return this.isPanedVerticalBreakdown();
      }
   }

   public boolean isIncludeZeroForced(Boolean implicitForAxis) {
      // An explicit TRUE for the axis forces zero in. Null or FALSE falls back to the layout's
      // extend-to-zero setting.
      if (implicitForAxis != null && implicitForAxis) {
         return true;
      } else {
         return this.layout.extendScalesToIncludeZero;
      }
   }

   public boolean isPaintOriginOrDefault(Boolean implicitForAxis) {
      // Traces: with paintOrigin off, the result is false. With it on and implicitForAxis null or
      // TRUE, the result is true. With it on and implicitForAxis FALSE, the layout's
      // extend-to-zero flag decides.
      return this.style.paintOrigin && implicitForAxis != null ? (implicitForAxis ? this.style.paintOrigin : this.isIncludeZeroForced(implicitForAxis)) : this.style.paintOrigin;
   }

   public boolean hasPaneGrid() {
      if (!this.style.paintPaneAndClusterGrid) {
         return false;
      } else {
         // The grid needs the style flag, plus panes in either direction or more than one split
         // level.
         return this.isPaned() || this.breakdownSplits.levels.size() > 1;
      }
   }

   /** Whether the view is drawn without its pane and cluster grid (the dividers between the items of a cluster). */
   public boolean isSimplified() {
      return !this.style.paintPaneAndClusterGrid;
   }

   // Only an explicit false turns the tile grid off; otherwise it follows the tiled breakdown.
   public boolean isTileGridPainted() {
      return this.style.paintTileGrid == null || this.style.paintTileGrid ? this.hasTiledBreakdown() : false;
   }

   public boolean hasBreakdown3() {
      // Combines both pane directions, so it is true when the view is paned either way or has more
      // than one split level.
      return this.isPanedBreakdownActive() || this.isPanedBreakdownEither();
   }

   /** Whether the view is broken down into panes in either direction (see {@link #hasBreakdown3}). */
   public boolean hasBreakdownFor() {
      return this.hasBreakdown3();
   }

   /**
    * Whether the value labels show no values of the data but their shares of the bar (hundred-percent bars):
    * they are then written as percentages.
    */
   public boolean hasNoData() {
      return this.isHundredPercentBars();
   }

   /**
    * How the value labels abbreviate numbers: 0 always abbreviated (the same way for all labels), 1 each label
    * takes the shorter of its abbreviated and plain forms, 2 never abbreviated (automatic abbreviation off).
    */
   public int getAbbreviationMode() {
      if (!this.measures.automaticNumericAbbreviation) {
         return 2;
      }
      return this.measures.consistentAbbreviation ? 0 : 1;
   }

   public boolean hasBreakdownFor(boolean vertical) {
      return vertical ? this.isPanedBreakdownActive() : this.isPanedBreakdownEither();
   }

   /**
    * Checks the panes that run across the orientation: vertical panes when reversed, horizontal
    * when normal. More than one split level also counts. For example, a normal orientation with no
    * horizontal panes and two split levels gives true.
    */
   protected boolean isPanedBreakdownActive() {
      if (this.isReversedOrientation() && this.paning.panedVerticallyBreakdown.hasLevels()) {
         return true;
      } else if (!this.isReversedOrientation() && this.paning.panedHorizontallyBreakdown.hasLevels()) {
         return true;
      } else {
         return this.breakdownSplits.levels.size() > 1;
      }
   }

   /**
    * The other direction from isPanedBreakdownActive: vertical panes in a normal orientation,
    * horizontal panes in a reversed one. Splits do not count here.
    */
   protected boolean isPanedBreakdownEither() {
      if (!this.isReversedOrientation() && this.paning.panedVerticallyBreakdown.hasLevels()) {
         return true;
      } else {
         return this.isReversedOrientation() ? this.paning.panedHorizontallyBreakdown.hasLevels() : false;
      }
   }

   public boolean supportsChartType(MarkType type) {
      // Accepts only line and radar mark types. supportsLineOrRadar below uses the same test.
      return type.equals(MarkType.LINE) || type.equals(MarkType.RADAR);
   }

   public boolean supportsLineOrRadar(MarkType type) {
      return type.equals(MarkType.LINE) || type.equals(MarkType.RADAR);
   }

   /**
    * Ignores the type argument. Every type is supported exactly when the view has line or radar
    * plots; isFittableType works the same way.
    */
   public boolean isSupportedType(MarkType type) {
      return this.hasLineOrRadarPlots();
   }

   public boolean isFittableType(MarkType type) {
      return this.hasLineOrRadarPlots();
   }

   /** A copy of these options as they stand, for the context of an error report. */
   public T getSnapshot() {
      return get2();
   }

   public boolean isAxisLocked() {
      return this.hasLineOrRadarPlots();
   }

   public boolean isLineRadarFit() {
      // Needs line plots, a locked axis, and at least one measure showing markers (the some-mode
      // call).
      return !this.hasPlotType(MarkType.LINE) ? false : this.isAxisLocked() && this.areMarkersShown(true, true);
   }

   public boolean isGridEnabled() {
      return this.hasLineOrRadarPlots();
   }

   public boolean isLabelVisible() {
      return this.hasLineOrRadarPlots();
   }

   public boolean isCartesianType() {
      // Pie, tag and pivot view types are not cartesian; every other type is.
      if (this.viewType == ViewType2.PIE) {
         return false;
      } else if (this.viewType == ViewType2.TAG) {
         return false;
      } else {
         return this.viewType != ViewType2.PIVOT;
      }
   }

   public boolean isRoundedScaleIntervals() {
      // An explicit layout setting wins. Otherwise intervals are rounded unless the measures sit
      // at a non-breakdown level and explicit axes are in use on both the left and the right.
      Boolean val = this.layout.roundedScaleIntervals;
      if (val != null) {
         return val;
      } else {
         return !this.isNonBreakdownLevel() ? true : !this.hasExplicitLeft() || !this.hasExplicitRight();
      }
   }

   public boolean hasMultipleMeasures2() {
      // Needs more than one measure, and is turned off when the measures sit on the last split
      // level or the bars are hundred-percent.
      if (this.measures.measures.size() <= 1) {
         return false;
      } else {
         return this.isLastSplitLevel() || this.isHundredPercentBars() ? false : true;
      }
   }

   public boolean hasMultipleScales() {
      // Several scales need several measures by the definition above, and the measures must form
      // more than one group by scale.
      if (!this.hasMultipleMeasures2()) {
         return false;
      } else {
         return this.measures.groupMeasureIndices(this).size() > 1;
      }
   }

   public AxisSide resolveScale(AzaleaSingleMeasureOptions measure) {
      // A stored side that is visible is used as it is. An independent side falls back to the
      // common side when that is visible; any other side, including null, falls back to the
      // default scale. For example, with a single measure, independent is not allowed, so a
      // visible common side is used.
      AxisSide side = measure._scale;
      if (this.isMeasureKindVisible(side)) {
         return side;
      } else {
         return side == AxisSide.IMPLICIT_INDEPENDENT && this.isMeasureKindVisible(AxisSide.IMPLICIT_COMMON) ? AxisSide.IMPLICIT_COMMON : this.getDefaultScale();
      }
   }

   /** Whether a measure is drawn against an axis on the left: an explicit left one, or the common or independent ones. */
   public boolean hasLeftScale() {
      for (AzaleaSingleMeasureOptions measure : this.measures.measures) {
         AxisSide side = this.resolveScale(measure);
         if (side == AxisSide.EXPLICIT_LEFT || side == AxisSide.EXPLICIT_LEFT_2
               || side == AxisSide.IMPLICIT_COMMON || side == AxisSide.IMPLICIT_INDEPENDENT) {
            return true;
         }
      }
      return false;
   }

   /** Whether a measure is drawn against an explicit axis on the right. */
   public boolean hasRightScale() {
      for (AzaleaSingleMeasureOptions measure : this.measures.measures) {
         AxisSide side = this.resolveScale(measure);
         if (side == AxisSide.EXPLICIT_RIGHT || side == AxisSide.EXPLICIT_RIGHT_2) {
            return true;
         }
      }
      return false;
   }

   public AxisSide getCommonScale() {
      // Null when measures is null, when there are no measures, or when two resolved scales
      // differ. Otherwise it is the one scale that all measures share.
      if (this.measures == null) {
         return null;
      } else {
         AxisSide common = null;

         for (AzaleaSingleMeasureOptions measure : this.measures.measures) {
            AxisSide scale = this.resolveScale(measure);
            if (common == null) {
               common = scale;
            } else if (common != scale) {
               return null;
            }
         }

         return common;
      }
   }

   public AxisSide getDefaultScale() {
      if (this.measures != null) {
         // Works on a reversed copy, so the last measure with a set scale is tried first and the
         // measures list itself keeps its order. The first allowed scale wins, with independent
         // falling back to common. When nothing qualifies, the view type's common mode is used.
         ArrayList<AzaleaSingleMeasureOptions> list = new ArrayList();
         list.addAll(this.measures.measures);
         Collections.reverse(list);

         for (AzaleaSingleMeasureOptions options : list) {
            if (options._scale == null) {
               continue;
            }

            if (this.isScaleAllowed(options._scale)) {
               return options._scale;
            }

            if (options._scale == AxisSide.IMPLICIT_INDEPENDENT && this.isScaleAllowed(AxisSide.IMPLICIT_COMMON)) {
               return AxisSide.IMPLICIT_COMMON;
            }
         }
      }

      ViewType subViewType = this.viewType.getType();
      return subViewType.getCommonMode();
   }

   public boolean isScaleAllowed(AxisSide mt) {
      // Null and MIXED are never allowed. Otherwise the view type must support the scale, and an
      // independent scale also needs several measures as hasMultipleMeasures2 defines them.
      if (mt != null && mt != AxisSide.MIXED) {
         ViewType subViewType = this.viewType.getType();
         if (!subViewType.supportsCommonMode(mt)) {
            return false;
         } else {
            return mt != AxisSide.IMPLICIT_INDEPENDENT ? true : this.hasMultipleMeasures2();
         }
      } else {
         return false;
      }
   }


    public boolean isMeasureKindVisible(AxisSide kind) {
        // An allowed scale is visible whenever there are several measures. With fewer, only the
        // default scale is visible.
        if (!this.isScaleAllowed(kind)) {
            return false;
        }
        if (this.hasMultipleMeasures2()) {
            return true;
        }
        if (kind == this.getDefaultScale()) {
            return true;
        }
        return false;
    }

    public boolean isPanedViewType() {
        return this.viewType.getType().isPaned();
    }

    public boolean hasExplicitLeft() {
        return this.hasMeasureOfKind(AxisSide.EXPLICIT_LEFT) || this.hasMeasureOfKind(AxisSide.EXPLICIT_LEFT_2);
    }

    public boolean hasExplicitRight() {
        return this.hasMeasureOfKind(AxisSide.EXPLICIT_RIGHT) || this.hasMeasureOfKind(AxisSide.EXPLICIT_RIGHT_2);
    }

    public boolean hasExplicitEdge() {
        return this.hasExplicitLeft() || this.hasExplicitRight();
    }

    public boolean hasMeasureOfKind(AxisSide kind) {
        // Compares resolved scales, not the stored ones, so a measure whose stored side falls back
        // counts under its fallback.
        for (AzaleaSingleMeasureOptions c : this.measures.measures) {
            if (this.resolveScale(c) != kind) continue;
            return true;
        }
        return false;
    }

    public List<Integer> measureIndexesOfKind(AxisSide kind) {
        // The list is created only on the first match; with no match an empty list is returned.
        // Example: resolved scales LEFT, RIGHT, LEFT with kind LEFT give indexes 0 and 2.
        List<Integer> idxs = null;
        int i = 0;
        while (i < this.measures.measures.size()) {
            AzaleaSingleMeasureOptions c = this.measures.measures.get(i);
            if (this.resolveScale(c) == kind) {
                if (idxs == null) {
                    idxs = new ArrayList<Integer>();
                }
                idxs.add(i);
            }
            ++i;
        }
        if (idxs == null) {
            return Collections.emptyList();
        }
        return idxs;
    }

    public ArrayList<AxisSide> getActiveKinds() {
        // Walks the sides in enum declaration order and keeps the allowed ones, so MIXED is never
        // included.
        ArrayList<AxisSide> kinds = new ArrayList<AxisSide>();
        for (AxisSide t : AxisSide.values()) {
            if (!this.isScaleAllowed(t)) continue;
            kinds.add(t);
        }
        return kinds;
    }

    public ColourByOptions getUserViewColourBy() {
        return userViewColourBy;
    }

    /** Whether a measure is set to a scale that this view does not show. */
    public boolean hasHiddenScales() {
        for (AzaleaSingleMeasureOptions measure : this.measures.measures) {
            if (measure._scale != null && !this.isMeasureKindVisible(measure._scale)) {
                return true;
            }
        }
        return false;
    }

    /** Scale names are shown by default where the view has more than one scale. */
    protected boolean defaultShowScaleNameLabels() {
        return this.hasMultipleScales();
    }

    /** Whether the view is drawn as a thumbnail; the options hold no thumbnail mode, so they never are. */
    public boolean isThumbnailView() {
        return false;
    }

    public boolean canShowScaleNameLabels() {
        // Name labels need an explicit left or right axis, no measure set to a hidden scale, and a
        // view that is not drawn as a thumbnail.
        if (!this.hasExplicitEdge()) {
            return false;
        }
        if (this.hasHiddenScales()) {
            return false;
        }
        return !this.isThumbnailView();
    }

    public boolean showsScaleNameLabels() {
        // The style's explicit setting wins when allowed. When it is unset, labels show only with
        // multiple scales.
        if (!this.canShowScaleNameLabels()) {
            return false;
        }
        Boolean showScaleNameLabels = this.style.showScaleNameLabels;
        if (showScaleNameLabels != null) {
            return showScaleNameLabels;
        }
        return this.defaultShowScaleNameLabels();
    }

    // Applies the configured positive/negative scale minimum; when both are set, the wider bound wins.
    public double adjustScaleBound(double value, boolean positive) {
        Double scaleMinPositiveValue = this.layout.scaleMinPositiveValue;
        Double scaleMinNegativeValue = this.layout.scaleMinNegativeValue;
        Double limit = positive ? scaleMinPositiveValue : scaleMinNegativeValue;
        // When the requested side has no minimum, the value passes unchanged, even if the other
        // side has one.
        if (limit == null) {
            return value;
        }
        // Example: a positive minimum of 5 and a negative minimum of -3. Positive values are
        // raised to at least max(5, -3) = 5, so 2 becomes 5. Negative values are lowered to at
        // most min(5, -3) = -3, so -1 becomes -3.
        if (this.layout.scaleMinPositiveValue != null && this.layout.scaleMinNegativeValue != null) {
            limit = positive
                    ? Math.max(scaleMinPositiveValue.doubleValue(), scaleMinNegativeValue.doubleValue())
                    : Math.min(scaleMinPositiveValue.doubleValue(), scaleMinNegativeValue.doubleValue());
        }
        if (positive) {
            return Math.max(value, limit.doubleValue());
        }
        return Math.min(value, limit.doubleValue());
    }

    public boolean isNegativeSeparated() {
        // Negative and positive sequences are separated only when the layout asks for it and the
        // layout is split.
        return this.layout.separateNegativeSequencesFromPositives && this.isSplitLayout();
    }

    public boolean isSplitLayout() {
        // A split layout means some measure cascades (via hasAnyVisibleMeasure) or the stacks are
        // active.
        return this.hasAnyVisibleMeasure() || this.hasActiveBreakdownStacks();
    }

    public float getSplitSpacing() {
        // Split spacing applies only to bar plots; other views get zero.
        if (this.hasBarPlots()) {
            return this.layout.splitSpacing;
        }
        return 0.0F;
    }

    public float getClusterSpacing() {
        // Cluster spacing applies only to clustered view types; other views get zero.
        if (this.viewType.getType().isClustered()) {
            return this.layout.clusterSpacing;
        }
        return 0.0F;
    }

    public int getPaneMargin() {
        return this.layout.paneMargin;
    }

    public float getPaneSpacing() {
        return this.layout.paneSpacing;
    }

    public int adjustLabelSize(int actualSize) {
        // Despite its name, this returns the layout's minimum pane width, ignoring actualSize, for
        // view types with a minimum pane size or for paned views. Otherwise actualSize is
        // returned.
        if (this.viewType.getType().hasMinPaneSize() || this.isPanedView()) {
            return this.layout.getMinPaneWidth();
        }
        return actualSize;
    }

    public int getMinPaneHeight(int actualHeight) {
        if (this.viewType.getType().hasMinPaneSize() || this.isPanedView()) {
            // With font-based sizing, the height is the base font size times 1.5, truncated. For
            // example, 12 gives 18 and 11 gives 16.5, which becomes 16.
            if (this.layout.minPaneHeightByFontSize) {
                return (int)(this.layout.baseFontSize * 1.5F);
            }
            return this.layout.getMinPaneHeight();
        }
        return actualHeight;
    }

    public boolean isAxisRotated() {
        // Trace: an unclustered type or a tiled view is not rotated. Without active splits, or
        // with an alignment other than 1, the axis is rotated. Layered views are not. Otherwise it
        // is rotated unless the panes across the orientation have levels: horizontal panes when
        // reversed, vertical when normal.
        if (!this.viewType.getType().isClustered()) {
            return false;
        }
        if (this.paning.tiledBreakdown.hasLevels()) {
            return false;
        }
        if (!this.hasActiveBreakdownSplits()) {
            return true;
        }
        if (this.sorting.alignment.alignment != 1) {
            return true;
        }
        if (this.isLayeredBreakdown()) {
            return false;
        }
        boolean tr = this.paning.tiledBreakdown.hasLevels() ? true : (this.isReversedOrientation() ? this.paning.panedHorizontallyBreakdown.hasLevels() : this.paning.panedVerticallyBreakdown.hasLevels());
        return !tr;
    }

    public Font getBaseFont() {
        // The base font comes from the font manager, scaled from the layout's base size.
        return FontManager.deriveFontScaled((float) this.layout.baseFontSize);
    }

    public final Font deriveScaledFont(float scale, int minSize) {
        Font f = this.getBaseFont();
        // A base font already smaller than minSize is returned unscaled. Otherwise the size is
        // floor(size × scale), raised to minSize. For example, 12pt with scale 0.8 and minimum 8
        // gives 9, and scale 0.5 gives 6, which is raised to 8.
        if (f.getSize2D() < minSize) {
            return f;
        }
        return f.deriveFont(Math.max((float)((int)Math.floor(f.getSize2D() * scale)), (float)minSize));
    }

    /** The same as {@link #deriveScaledFont(float, int)}. */
    public final Font getFont(float scale, int minSize) {
        return deriveScaledFont(scale, minSize);
    }

    /** The view's font, unscaled: its base font. */
    public final Font getFont() {
        return getBaseFont();
    }

    public int getValueLabelOrientation() {
        return this.layout.valueLabelOrientation;
    }

    public int getPaneLabelsOrientation() {
        return this.layout.paneLabelsOrientation;
    }

    public int getValueLabelSpacing() {
        return this.layout.valueLabelSpacing;
    }

    public boolean isClustered() {
        return this.viewType.getType().isClustered();
    }

    public boolean isReflectedInOrigin() {
        // Reflection in the origin counts only for clustered view types.
        return this.isClustered() && this.layout.reflectInOrigin;
    }

    public void swapPanes() {
        // Exchanges the horizontal and vertical pane breakdowns, then everything that refers to
        // them by category. The pane background level, the pane sort flags and axes, and the user
        // colour-by level all swap between unselectedValue and selectedValue. Colourings by
        // anything other than a level, and other categories, are left alone.
        MultilevelBreakdownOptions gang = this.paning.panedHorizontallyBreakdown;
        this.paning.panedHorizontallyBreakdown = this.paning.panedVerticallyBreakdown;
        this.paning.panedVerticallyBreakdown = gang;
        if (this.getPaneBackground().colourByType == ColourByType.LEVEL) {
            if (this.getPaneBackground().levelCategory == FlagCodes.unselectedValue) {
                this.paning.paneBg.levelCategory = FlagCodes.selectedValue;
            } else if (this.getPaneBackground().levelCategory == FlagCodes.selectedValue) {
                this.paning.paneBg.levelCategory = FlagCodes.unselectedValue;
            }
        }
        boolean sw = this.sorting.sortPaneH;
        this.sorting.sortPaneH = this.sorting.sortPaneV;
        this.sorting.sortPaneV = sw;
        AxisSortOptions axis = this.sorting._sortAxisPaneH;
        this.sorting._sortAxisPaneH = this.sorting._sortAxisPaneV;
        this.sorting._sortAxisPaneV = axis;
        if (this.userViewColourBy.colourByType == ColourByType.LEVEL) {
            if (this.userViewColourBy.levelCategory == FlagCodes.unselectedValue) {
                this.userViewColourBy.levelCategory = FlagCodes.selectedValue;
            } else if (this.getUserViewColourBy().levelCategory == FlagCodes.selectedValue) {
                this.userViewColourBy.levelCategory = FlagCodes.unselectedValue;
            }
        }
    }

    public boolean hasExplicitLayoutEdges() {
        // Needs an active colour-by that matches the breakdown, and an explicit left or right
        // axis.
        return this.isActiveViewColourByEnabled() && this.hasExplicitEdge();
    }


	public boolean isColourCodeScaleLabels() {
		// Colour-coded scale labels need explicit layout edges and the style flag.
		if (!hasExplicitLayoutEdges()) return false;
		return style.colourCodeScaleLabels;
	}

	/** Whether the colour-coding of scale labels applies to this view (see isColourCodeScaleLabels). */
	public boolean supportsColourCoding() {
		return hasExplicitLayoutEdges();
	}

	public ColourByOptions getActiveViewColourBy() {
		// The stored active colour-by is used once sanitised. When that gives null, the view type
		// builds a layout with no data table.
		final ColourByOptions cb = LevelColourUtil.sanitiseColour(_activeViewColourBy);
		if (cb != null) return cb;
		final ColourByOptions ret = viewType.getType().createLayout((DataTable2) null, this);
		return ret;
	}
	
	/** The colouring of the view's elements: its active colour-by. */
	public ColourByOptions getPrimaryColouring() {
		return getActiveViewColourBy();
	}

	/** The colouring of the view's panes: its pane background. */
	public ColourByOptions getSecondaryColouring() {
		return getPaneBackground();
	}

	//Does not return null
	public ColourByOptions getPaneBackground() {
		ColourByOptions ret = LevelColourUtil.sanitiseColour(paning.paneBg);
		if (ret != null) return ret;
		return ColourByOptions.ofColour((Color) null);
	}

	//Does not return null
	public ColourByOptions getPaneBackgroundCopy() {
		// Works on the copy from get2, so applying the breakdown does not change the stored pane
		// background.
		final ColourByOptions cb = getPaneBackground().get2();
		cb.applyBreakdown(this, true);
		return cb;
	}
	
	public boolean isActiveViewColourByEnabled() {
		// The active colour-by, or the fallback built by the view type, must report that it
		// matches these options' breakdown.
		return getActiveViewColourBy().isBreakdownEquivalent(this);
	}

	public boolean isMeasureSortRequired() {
		// Decides whether the measures lie inside a scope that is being sorted. computeSortIndexes
		// gives the categories that a sorted category's order reaches under the current alignment
		// and orientation. Each sorted category also covers the categories nested inside it, and
		// its own deeper tiers. No measures location means no sort is needed.
		final AzaleaBreakdownLocation loc = findBreakdownAt(ChartType.MEASURES);
		if (loc == null) return false; 
		// Sorted stacks reach the measures only when they sit outside the stacks, in a category
		// that the stack sort indexes contain.
		if (sorting.sortStacks && loc.levelCategory!=FlagCodes.extraValueD) {
			if (AxisModelFactory.computeSortIndexes(FlagCodes.extraValueD, sorting.alignment, isReversedOrientation(), false, supportsSorting()).contains(loc.levelCategory)) return true;
		}
		//Splits
		if (sorting.sortSplits) {
			if (loc.levelCategory==FlagCodes.extraValueD) return true;
			// Example: with split sorting on, measures at split tier 1 need sorting, while tier 0
			// does not, since the split sort covers only deeper tiers and the nested stacks.
			if (loc.levelCategory==FlagCodes.extraValueC && loc.tierPosition>0) return true;
			if (loc.levelCategory!=FlagCodes.extraValueC && AxisModelFactory.computeSortIndexes(FlagCodes.extraValueC, sorting.alignment, isReversedOrientation(), false, supportsSorting()).contains(loc.levelCategory)) return true;
		}
		//Tiles
		if (sorting.sortTiles) {
			//Tile categories are ( D C {off neutral} )
			if (loc.levelCategory==FlagCodes.extraValueD) return true;
			if (loc.levelCategory==FlagCodes.extraValueC) return true;
			if (loc.levelCategory==FlagCodes.offValue) return true;
			if (loc.levelCategory==FlagCodes.neutralValue && loc.tierPosition>0) return true;
			if (loc.levelCategory!=FlagCodes.neutralValue && AxisModelFactory.computeSortIndexes(FlagCodes.neutralValue, sorting.alignment, isReversedOrientation(), false, supportsSorting()).contains(loc.levelCategory)) return true;
		}
		//Panes
		if (sorting.sortPaneH || sorting.sortPaneV) {
			//Pane categories are ( D C {off neutral} {selected unselected} )
			if (loc.levelCategory==FlagCodes.extraValueD) return true;
			if (loc.levelCategory==FlagCodes.extraValueC) return true;
			if (loc.levelCategory==FlagCodes.offValue) return true;
			if (loc.levelCategory==FlagCodes.neutralValue) return true;
			// Each pane direction covers the other direction entirely, plus its own deeper tiers
			// and whatever its sort indexes list.
			if (sorting.sortPaneH) {
				if (loc.levelCategory==FlagCodes.selectedValue) return true;
				if (loc.levelCategory==FlagCodes.unselectedValue && loc.tierPosition>0) return true;
				if (loc.levelCategory!=FlagCodes.unselectedValue && AxisModelFactory.computeSortIndexes(FlagCodes.unselectedValue, sorting.alignment, isReversedOrientation(), false, supportsSorting()).contains(loc.levelCategory)) return true;
			}
			if (sorting.sortPaneV) {
				if (loc.levelCategory==FlagCodes.unselectedValue) return true;
				if (loc.levelCategory==FlagCodes.selectedValue && loc.tierPosition>0) return true;
				if (loc.levelCategory!=FlagCodes.selectedValue && AxisModelFactory.computeSortIndexes(FlagCodes.selectedValue, sorting.alignment, isReversedOrientation(), false, supportsSorting()).contains(loc.levelCategory)) return true;
			}
		}
		return false;

	}
	
	@Override
	public final Set collectReferences(DataTable2 dt) {
		final Set refs = new HashSet<>();
		if (measures != null) measures.collectReferences(dt, refs);
		return refs;
	}

	@Override
	public final boolean isRootNode() {
		return true;
	}

	/** The fields that the view's breakdowns already use (see {@link #collectBreakdownReferences}). */
	@Override
	public Set<Integer> select(DataTable2 dataTable) {
		return collectBreakdownReferences(dataTable);
	}

	@Override
	public final Set<Integer> collectBreakdownReferences(DataTable2 dt) {
		final Set<Integer> levels = new HashSet<>();
		if (paning != null) {
			if (paning.panedHorizontallyBreakdown != null) {
				paning.panedHorizontallyBreakdown.updateLevelsWithSet(dt, levels, this);
			}

			if (paning.panedVerticallyBreakdown != null) paning.panedVerticallyBreakdown.updateLevelsWithSet(dt, levels, this);

			if (paning.tiledBreakdown != null) paning.tiledBreakdown.updateLevelsWithSet(dt, levels, this);
			if (isLayeredBreakdown()) paning.layeredBreakdown.updateLevelsWithSet(dt, levels, this);
		}
		
		if (hasActiveBreakdownSplits()) {
			breakdownSplits.updateLevelsWithSet(dt, levels, this);
		}

		if (hasActiveBreakdownStacks()) {
			breakdownStacks.updateLevelsWithSet(dt, levels, this);
		}
		return levels;
	}

	@Override
	public void refresh() {
		
		// Unlike collectBreakdownReferences, this refreshes every breakdown that is present,
		// whether or not it is currently active.
		if (paning != null) {
			if (paning.panedHorizontallyBreakdown != null) {
				paning.panedHorizontallyBreakdown.refresh();
			}

			if (paning.panedVerticallyBreakdown != null) paning.panedVerticallyBreakdown.refresh();
			
			if (paning.tiledBreakdown != null) paning.tiledBreakdown.refresh();
			
			if (paning.layeredBreakdown != null) paning.layeredBreakdown.refresh();
		}

		if (breakdownSplits != null) breakdownSplits.refresh();
		
		if (breakdownStacks != null) breakdownStacks.refresh();		
		
	}

	@Override
	public boolean applyChange(ResolverBase resolver) throws FilterException {
		// The node is visited only after the superclass reports a change, and the result is passed
		// on unchanged.
		final boolean didChange = super.applyChange(resolver);
		if (didChange) {
			visitNode(resolver.store, this);
		}
		return didChange;
	}

    private static String[] stringTable8;
    
/**
 * Compares fields in declaration order and stops at the first difference. Identical references,
 * including both null, count as equal, while one null counts as unequal. Nested beans go through
 * BeanUtils3.areEqual with the given policy, and enums are compared by identity. obj is cast
 * without a type check, so it must be an AzaleaViewOptions.
 */
@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
{
	AzaleaViewOptions other = (AzaleaViewOptions)obj;
		if(measures != other.measures) {
			if(measures == null) return false;
			if(other.measures == null) return false;
			if(BeanUtils3.areEqual(measures, other.measures, filterForNested) == false) return false; 
		}
		if(breakdownSplits != other.breakdownSplits) {
			if(breakdownSplits == null) return false;
			if(other.breakdownSplits == null) return false;
			if(BeanUtils3.areEqual(breakdownSplits, other.breakdownSplits, filterForNested) == false) return false; 
		}
		if(breakdownStacks != other.breakdownStacks) {
			if(breakdownStacks == null) return false;
			if(other.breakdownStacks == null) return false;
			if(BeanUtils3.areEqual(breakdownStacks, other.breakdownStacks, filterForNested) == false) return false; 
		}
		if(paning != other.paning) {
			if(paning == null) return false;
			if(other.paning == null) return false;
			if(BeanUtils3.areEqual(paning, other.paning, filterForNested) == false) return false; 
		}
		if(userViewColourBy != other.userViewColourBy) {
			if(userViewColourBy == null) return false;
			if(other.userViewColourBy == null) return false;
			if(BeanUtils3.areEqual(userViewColourBy, other.userViewColourBy, filterForNested) == false) return false; 
		}
		if(_activeViewColourBy != other._activeViewColourBy) {
			if(_activeViewColourBy == null) return false;
			if(other._activeViewColourBy == null) return false;
			if(BeanUtils3.areEqual(_activeViewColourBy, other._activeViewColourBy, filterForNested) == false) return false; 
		}
		if(sorting != other.sorting) {
			if(sorting == null) return false;
			if(other.sorting == null) return false;
			if(BeanUtils3.areEqual(sorting, other.sorting, filterForNested) == false) return false; 
		}
		if(style != other.style) {
			if(style == null) return false;
			if(other.style == null) return false;
			if(BeanUtils3.areEqual(style, other.style, filterForNested) == false) return false; 
		}
		if(hoverPlot != other.hoverPlot) {
			if(hoverPlot == null) return false;
			if(other.hoverPlot == null) return false;
			if(BeanUtils3.areEqual(hoverPlot, other.hoverPlot, filterForNested) == false) return false; 
		}
		if(onClickOptions != other.onClickOptions) {
			if(onClickOptions == null) return false;
			if(other.onClickOptions == null) return false;
			if(BeanUtils3.areEqual(onClickOptions, other.onClickOptions, filterForNested) == false) return false; 
		}
		if(layout != other.layout) {
			if(layout == null) return false;
			if(other.layout == null) return false;
			if(BeanUtils3.areEqual(layout, other.layout, filterForNested) == false) return false; 
		}
		if(viewType != other.viewType) return false;
		if(plotPreset != other.plotPreset) return false;
		if(lastBreakdownByMeasuresLocation != other.lastBreakdownByMeasuresLocation) {
			if(lastBreakdownByMeasuresLocation == null) return false;
			if(other.lastBreakdownByMeasuresLocation == null) return false;
			if(BeanUtils3.areEqual(lastBreakdownByMeasuresLocation, other.lastBreakdownByMeasuresLocation, filterForNested) == false) return false; 
		}
		if(radarOptions != other.radarOptions) {
			if(radarOptions == null) return false;
			if(other.radarOptions == null) return false;
			if(BeanUtils3.areEqual(radarOptions, other.radarOptions, filterForNested) == false) return false; 
		}
		if(tagOptions != other.tagOptions) {
			if(tagOptions == null) return false;
			if(other.tagOptions == null) return false;
			if(BeanUtils3.areEqual(tagOptions, other.tagOptions, filterForNested) == false) return false; 
		}
		if(tileOptions != other.tileOptions) {
			if(tileOptions == null) return false;
			if(other.tileOptions == null) return false;
			if(BeanUtils3.areEqual(tileOptions, other.tileOptions, filterForNested) == false) return false; 
		}
		if(networkOptions != other.networkOptions) {
			if(networkOptions == null) return false;
			if(other.networkOptions == null) return false;
			if(BeanUtils3.areEqual(networkOptions, other.networkOptions, filterForNested) == false) return false; 
		}
		return true;
	}
}


   private static String[] lookupStrings9;

   /**
    * Same field order and null rules as the policy overload, but nested beans compare through
    * their own isEqualTo. The unchecked cast requires obj to be an AzaleaViewOptions.
    */
   @Override
   @MethodAnnotation
   public boolean isEqualTo(final Bean obj) {

      final AzaleaViewOptions other = (AzaleaViewOptions)obj;

      if (measures != other.measures) {
         if ((measures == null) || (other.measures == null) || !measures.isEqualTo(other.measures)) {
            return false;
         }
      }
      if (breakdownSplits != other.breakdownSplits) {
         if ((breakdownSplits == null) || (other.breakdownSplits == null) || !breakdownSplits.isEqualTo(other.breakdownSplits)) {
            return false;
         }
      }
      if (breakdownStacks != other.breakdownStacks) {
         if ((breakdownStacks == null) || (other.breakdownStacks == null) || !breakdownStacks.isEqualTo(other.breakdownStacks)) {
            return false;
         }
      }
      if (paning != other.paning) {
         if ((paning == null) || (other.paning == null) || !paning.isEqualTo(other.paning)) {
            return false;
         }
      }
      if (userViewColourBy != other.userViewColourBy) {
         if ((userViewColourBy == null) || (other.userViewColourBy == null) || !userViewColourBy.isEqualTo(other.userViewColourBy)) {
            return false;
         }
      }
      if (_activeViewColourBy != other._activeViewColourBy) {
         if ((_activeViewColourBy == null) || (other._activeViewColourBy == null) || !_activeViewColourBy.isEqualTo(other._activeViewColourBy)) {
            return false;
         }
      }
      if (sorting != other.sorting) {
         if ((sorting == null) || (other.sorting == null) || !sorting.isEqualTo(other.sorting)) {
            return false;
         }
      }
      if (style != other.style) {
         if ((style == null) || (other.style == null) || !style.isEqualTo(other.style)) {
            return false;
         }
      }
      if (hoverPlot != other.hoverPlot) {
         if ((hoverPlot == null) || (other.hoverPlot == null) || !hoverPlot.isEqualTo(other.hoverPlot)) {
            return false;
         }
      }
      if (onClickOptions != other.onClickOptions) {
         if ((onClickOptions == null) || (other.onClickOptions == null) || !onClickOptions.isEqualTo(other.onClickOptions)) {
            return false;
         }
      }
      if (layout != other.layout) {
         if ((layout == null) || (other.layout == null) || !layout.isEqualTo(other.layout)) {
            return false;
         }
      }
      if (viewType != other.viewType) {
         return false;
      }
      if (plotPreset != other.plotPreset) {
         return false;
      }
      if (lastBreakdownByMeasuresLocation != other.lastBreakdownByMeasuresLocation) {
         if ((lastBreakdownByMeasuresLocation == null) || (other.lastBreakdownByMeasuresLocation == null) || !lastBreakdownByMeasuresLocation.isEqualTo(other.lastBreakdownByMeasuresLocation)) {
            return false;
         }
      }
      if (radarOptions != other.radarOptions) {
         if ((radarOptions == null) || (other.radarOptions == null) || !radarOptions.isEqualTo(other.radarOptions)) {
            return false;
         }
      }
      if (tagOptions != other.tagOptions) {
         if ((tagOptions == null) || (other.tagOptions == null) || !tagOptions.isEqualTo(other.tagOptions)) {
            return false;
         }
      }
      if (tileOptions != other.tileOptions) {
         if ((tileOptions == null) || (other.tileOptions == null) || !tileOptions.isEqualTo(other.tileOptions)) {
            return false;
         }
      }
      if (networkOptions != other.networkOptions) {
         if ((networkOptions == null) || (other.networkOptions == null) || !networkOptions.isEqualTo(other.networkOptions)) {
            return false;
         }
      }

      return true;
   }


	/**
	 * Static store behind setSharedArgs and getSharedArgs, shared by every instance. It is null
	 * until set.
	 */
	private static String[] lookupStrings10;



	/**
	 * A 31-based hash over the same fields that isEqualTo compares, with null counted as 0. The
	 * two enums contribute their ordinals rather than identity hashes, so their share does not
	 * vary between runs.
	 */
	@Override @MethodAnnotation
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((measures == null) ? 0 : measures.hashCode());
		result = prime * result + ((breakdownSplits == null) ? 0 : breakdownSplits.hashCode());
		result = prime * result + ((breakdownStacks == null) ? 0 : breakdownStacks.hashCode());
		result = prime * result + ((paning == null) ? 0 : paning.hashCode());
		result = prime * result + ((userViewColourBy == null) ? 0 : userViewColourBy.hashCode());
		result = prime * result + ((_activeViewColourBy == null) ? 0 : _activeViewColourBy.hashCode());
		result = prime * result + ((sorting == null) ? 0 : sorting.hashCode());
		result = prime * result + ((style == null) ? 0 : style.hashCode());
		result = prime * result + ((hoverPlot == null) ? 0 : hoverPlot.hashCode());
		result = prime * result + ((onClickOptions == null) ? 0 : onClickOptions.hashCode());
		result = prime * result + ((layout == null) ? 0 : layout.hashCode());
		result = prime * result + ((viewType == null) ? 0 : viewType.ordinal());
		result = prime * result + ((plotPreset == null) ? 0 : plotPreset.ordinal());
		result = prime * result + ((lastBreakdownByMeasuresLocation == null) ? 0 : lastBreakdownByMeasuresLocation.hashCode());
		result = prime * result + ((radarOptions == null) ? 0 : radarOptions.hashCode());
		result = prime * result + ((tagOptions == null) ? 0 : tagOptions.hashCode());
		result = prime * result + ((tileOptions == null) ? 0 : tileOptions.hashCode());
		result = prime * result + ((networkOptions== null) ? 0: networkOptions.hashCode());

		return result;
	}


	/**
	 * Replaces the shared array reference for all instances. The array is stored as given, not
	 * copied.
	 */
	public static void setSharedArgs(String[] sharedArgs) {
		AzaleaViewOptions.lookupStrings10 = sharedArgs;
	}

	/**
	 * Returns the stored reference itself, so changes to its elements are seen by every caller.
	 */
	public static String[] getSharedArgs() {
		return lookupStrings10;
	}

	// Returns the given exception unchanged, for rethrowing from catch blocks
	private static Exception passThrough(Exception e) {
		return e;
	}
}
