package com.quarelia.standardviews.common.azalea;

import com.quarelia.Refreshable2;
import com.quarelia.ChartType;
import com.quarelia.NodeVisitor;
import com.quarelia.BreakdownFactory;
import com.quarelia.Breakdown;
import com.quarelia.OptionsBase;
import com.quarelia.bean.Alias;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IntList;

@TypeInfo("AzaleaViewOptionsBean")
@TypeMarker
/**
 * Options for Azalea view types.
 */
public class AzaleaViewOptions<T extends AzaleaViewOptions<T>> extends OptionsBase<T> implements NodeVisitor, Refreshable2 {

	public BarViewMeasures         measures        = new BarViewMeasures();
	
	@Alias("breakdownIntoBars")
	public MultilevelBreakdownOptions breakdownSplits;
	
	public MultilevelBreakdownOptions breakdownStacks;

	public PaningViewSettings    paning;
	
	public PlotPreset plotPreset;

	public ViewType2             viewType;

	private static String[] stringPool;
	private static String[] stringTable;

	public MultilevelBreakdownOptions getBreakdown(int orientationFlag) {
		// Returns null for an unknown code, or when the overlay or second-breakdown condition for
		// a code fails.
		if (orientationFlag==FlagCodes.extraValueC) return breakdownSplits;
		if (orientationFlag==FlagCodes.extraValueD && hasBreakdown2()) return breakdownStacks;
		if (orientationFlag==FlagCodes.unselectedValue)  return paning.panedHorizontallyBreakdown;
		if (orientationFlag==FlagCodes.selectedValue) return paning.panedVerticallyBreakdown;
		if (orientationFlag==FlagCodes.neutralValue) return paning.tiledBreakdown;
		if (orientationFlag==FlagCodes.offValue && isLineOrMarkerOverlay()) return paning.layeredBreakdown;
		
		return null;
	}
    public boolean acceptsTier(Breakdown b, AzaleaBreakdownLocation location) {
        // Both extraValueB and extraValueC insert into breakdownSplits. Layered insertion needs a
        // line or marker overlay, and stacks need hasBreakdown2(). Any other category is rejected
        // with false.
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

    public AzaleaBreakdownLocation getCurrentLevel() {
        // A preset's level takes priority; a null from the preset falls back to the view type's
        // descriptor.
        if (plotPreset!=null) {
			AzaleaBreakdownLocation level1 = plotPreset.levelFor(this);
			if(level1!=null) {
				return level1;
			}
		}
        // Match level to current state
        return viewType.descriptor().levelFor(this);
    }

    protected AzaleaBreakdownLocation getDefaultLevel() {
        if(plotPreset!=null) {
			AzaleaBreakdownLocation level2 = plotPreset.defaultLevel(this);
			if(level2!=null) {
			    return level2;
			}
		}
        
        return viewType.descriptor().defaultLevel();
    }
    
    public IntList getFlags(boolean allowXRotation) {
        IntList flags = new IntList();

        // Layout: horizontal, vertical or tiled?
        int layout = FlagCodes.resolve(!isReversedOrientation(), allowXRotation);
        // At most one layout flag is added, and only when the matching paned breakdown has levels,
        // so the list can be empty.
        if      (layout==FlagCodes.selectedValue && paning.panedVerticallyBreakdown.hasLevels())     flags.add(layout); // selected
        else if (layout==FlagCodes.unselectedValue&& paning.panedHorizontallyBreakdown.hasLevels())  flags.add(layout); // unselected
        
        // Also allow X rotation
        if (allowXRotation && isAxisRotated()) {
            // The rotation flag reuses the split code, so a caller can receive it without any
            // layout flag.
            flags.add(FlagCodes.extraValueC);
        }
        
        return flags;
    }
    
    protected AzaleaBreakdownLocation resolveMeasuresLevel(AzaleaBreakdownLocation level) {
        // Works on a copy so that inserting the measures tier never changes this object; only the
        // resolved location is kept.
        AzaleaViewOptions<?> vo = (AzaleaViewOptions<?>)copy();
        vo.acceptsTier(BreakdownFactory.measures(), level);
        AzaleaBreakdownLocation resolved = vo.findBreakdownAt(ChartType.MEASURES);
        // If the measures cannot be found after insertion, the problem is reported and the
        // requested level is returned unchanged.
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
     * Expects breakdownSplits, breakdownStacks and paning to be set, since each is read without a
     * null check.
     */
    public boolean hasAnyBreakdown() {
    	return breakdownSplits.anyLevelEnabled() 
    			|| breakdownStacks.anyLevelEnabled() 
    			|| paning.hasAnyLayout();
    }

    /**
     * With zero or one measure, only a null level is valid. With several measures a level is
     * required, and the off, stack and split categories each depend on a view capability.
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

    public boolean canShowBreakdown() {
        return viewType.descriptor().allowsBreakdown();
    }
    
    public boolean isCompatible(MarkType m) {
        if (!isViewTypeEnabled()) {
            return false;
        }
        
        if (!m.getChartType().isCartesian().isSupported()) {
        	return false;
        }
        
        return true;
    }

    public boolean supportsDrillDown() {
        return viewType.descriptor().allowsDrillDown();
    }


    public boolean isViewTypeEnabled() {
        return viewType.descriptor().isEnabled();
    }
    
    /**
     * False when the measures are not placed, or when they sit on a horizontal, vertical or tiled
     * paning level.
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
	public boolean isTieredMeasures() {
		// Only the three paning categories count as tiered, and only when the view supports tiered
		// measures.
		if (!supportsTieredMeasures()) return false;
		
        AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        if (level==null) return false;
        if (level.levelCategory==FlagCodes.selectedValue) return true;
        if (level.levelCategory==FlagCodes.unselectedValue) return true;
        if (level.levelCategory==FlagCodes.neutralValue) return true;
        return false;
	}


    public boolean isLastSplitLevel() {
        AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        if (level==null) return false;
        // A stack-category level under global cascade counts as last even when measure splits are
        // not allowed, because this check runs first.
        if (isGlobalCascade() && level.levelCategory==FlagCodes.extraValueD) return true;
        if (!allowsMeasureSplits()) return false;
        // The measures are on the last split level only when their position is the final index,
        // e.g. with 3 split levels tierPosition must be 2.
        if (level.levelCategory==FlagCodes.extraValueC) return level.tierPosition == breakdownSplits.levels.size()-1;
        return false;
    }
    
    public boolean isLastStackLevel() {
        AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        if (level==null) return false;
        if (isGlobalCascade() && level.levelCategory==FlagCodes.extraValueD) return true;
        // Split-category positions are checked against the last index of breakdownSplits here as
        // well.
        if (hasActiveBreakdownSplits() && level.levelCategory==FlagCodes.extraValueC) return level.tierPosition == breakdownSplits.levels.size()-1;
        return false;
    }
}
