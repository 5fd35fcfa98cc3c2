package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChartType;
import com.quarelia.DataTable2;
import com.quarelia.FilterException;
import com.quarelia.NodeVisitor;
import com.quarelia.Refreshable2;
import com.quarelia.ResolverBase;
import com.quarelia.StringCollectorBase;
import com.quarelia.bean.Alias;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;
import com.quarelia.bean.Visibility;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

@TypeInfo("AzaleaViewOptionsBean")
@TypeMarker
public class AzaleaViewOptions<T extends AzaleaViewOptions<T>> extends StringCollectorBase<T> implements NodeVisitor, Refreshable2 {
	
	public BarViewMeasures measures = new BarViewMeasures();

	@Alias(value="breakdownIntoBars")
	public MultilevelBreakdownOptions breakdownSplits;

	public MultilevelBreakdownOptions breakdownStacks;

	public PaningViewSettings paning;
	
	/**
	 * Excluded from serialization, deserialization and naming; read it through
	 * getActiveViewColourBy.
	 */
	@BeanOptions(serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	public ColourByOptions _activeViewColourBy;

	@Alias(value="ordering")
	public BarView2OrderOptions sorting;

	public BarView2StyleOptions style;

	public ViewType2 viewType;

	public boolean isColourCodeScaleLabels() {
		// Without explicit layout edges the style flag is ignored and labels are never
		// colour-coded.
		if (!hasExplicitLayoutEdges()) return false;
		return style.colourCodeScaleLabels;
	}

	/**
	 * Falls back to the view type's default, resolved without a table, when the stored value is
	 * absent or rejected by sanitiseColour.
	 */
	public ColourByOptions getActiveViewColourBy() {
		final ColourByOptions cb = LevelColourUtil.sanitiseColour(_activeViewColourBy);
		if (cb != null) return cb;
		final ColourByOptions ret = viewType.defaultColourBy().resolveColourBy((DataTable2) null, this);
		return ret;
	}
	
	//Does not return null
	public ColourByOptions getPaneBackground() {
		// An absent or rejected pane background becomes a colour-by with no colour, so callers
		// never see null.
		ColourByOptions ret = LevelColourUtil.sanitiseColour(paning.paneBg);
		if (ret != null) return ret;
		return ColourByOptions.ofColour((Color) null);
	}

	//Does not return null
	public ColourByOptions getPaneBackgroundCopy() {
		// applyBreakdown acts on this copy rather than on the instance getPaneBackground returned.
		final ColourByOptions cb = getPaneBackground().copy();
		cb.applyBreakdown(this, true);
		return cb;
	}
	
	public boolean isActiveViewColourByEnabled() {
		return getActiveViewColourBy().isBreakdownEquivalent(this);
	}

	/**
	 * Returns true when a sort that is switched on would reorder the level holding the measures.
	 * Without a measures location there is nothing to sort. For each sort, a category listed
	 * before the sorted one always needs it. The sorted category itself needs it only when the
	 * measures are not its first tier (tierPosition > 0). Any later category needs it only if
	 * computeSortIndexes includes it.
	 */
	public boolean isMeasureSortRequired() {
		final AzaleaBreakdownLocation loc = findBreakdownAt(ChartType.MEASURES);
		if (loc == null) return false; 
		if (sorting.sortStacks && loc.levelCategory!=ValueCodes.EXTRA_VALUE_D) {
			if (AxisModelFactory.computeSortIndexes(ValueCodes.EXTRA_VALUE_D, sorting.alignment, isReversedOrientation(), false, supportsSorting()).contains(loc.levelCategory)) return true;
		}
		//Splits
		if (sorting.sortSplits) {
			if (loc.levelCategory==ValueCodes.EXTRA_VALUE_D) return true;
			if (loc.levelCategory==ValueCodes.EXTRA_VALUE_C && loc.tierPosition>0) return true;
			if (loc.levelCategory!=ValueCodes.EXTRA_VALUE_C && AxisModelFactory.computeSortIndexes(ValueCodes.EXTRA_VALUE_C, sorting.alignment, isReversedOrientation(), false, supportsSorting()).contains(loc.levelCategory)) return true;
		}
		//Tiles
		if (sorting.sortTiles) {
			//Tile categories are ( D C {off neutral} )
			if (loc.levelCategory==ValueCodes.EXTRA_VALUE_D) return true;
			if (loc.levelCategory==ValueCodes.EXTRA_VALUE_C) return true;
			if (loc.levelCategory==ValueCodes.FLAG_VALUE_OFF) return true;
			if (loc.levelCategory==ValueCodes.FLAG_VALUE_NEUTRAL && loc.tierPosition>0) return true;
			if (loc.levelCategory!=ValueCodes.FLAG_VALUE_NEUTRAL && AxisModelFactory.computeSortIndexes(ValueCodes.FLAG_VALUE_NEUTRAL, sorting.alignment, isReversedOrientation(), false, supportsSorting()).contains(loc.levelCategory)) return true;
		}
		//Panes
		if (sorting.sortPaneH || sorting.sortPaneV) {
			//Pane categories are ( D C {off neutral} {selected unselected} )
			if (loc.levelCategory==ValueCodes.EXTRA_VALUE_D) return true;
			if (loc.levelCategory==ValueCodes.EXTRA_VALUE_C) return true;
			if (loc.levelCategory==ValueCodes.FLAG_VALUE_OFF) return true;
			if (loc.levelCategory==ValueCodes.FLAG_VALUE_NEUTRAL) return true;
			// Horizontal and vertical pane sorts mirror each other, with the roles of selected and
			// unselected swapped.
			if (sorting.sortPaneH) {
				if (loc.levelCategory==ValueCodes.FLAG_VALUE_SELECTED) return true;
				if (loc.levelCategory==ValueCodes.FLAG_VALUE_UNSELECTED && loc.tierPosition>0) return true;
				if (loc.levelCategory!=ValueCodes.FLAG_VALUE_UNSELECTED && AxisModelFactory.computeSortIndexes(ValueCodes.FLAG_VALUE_UNSELECTED, sorting.alignment, isReversedOrientation(), false, supportsSorting()).contains(loc.levelCategory)) return true;
			}
			if (sorting.sortPaneV) {
				if (loc.levelCategory==ValueCodes.FLAG_VALUE_UNSELECTED) return true;
				if (loc.levelCategory==ValueCodes.FLAG_VALUE_SELECTED && loc.tierPosition>0) return true;
				if (loc.levelCategory!=ValueCodes.FLAG_VALUE_SELECTED && AxisModelFactory.computeSortIndexes(ValueCodes.FLAG_VALUE_SELECTED, sorting.alignment, isReversedOrientation(), false, supportsSorting()).contains(loc.levelCategory)) return true;
			}
		}
		return false;

	}
	
	@Override
	public final Set collectReferences(DataTable2 dt) {
		// Only measures contribute; if measures is null the set is empty.
		final Set refs = new HashSet<>();
		if (measures != null) measures.collectReferences(dt, refs);
		return refs;
	}

	@Override
	public final boolean isRootNode() {
		return true;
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
			// Layered levels count only when isLayeredBreakdown holds, not merely when the field
			// is set.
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
		
		// Every non-null breakdown is refreshed, including inactive splits and stacks that
		// collectBreakdownReferences skips.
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
		final boolean didChange = super.applyChange(resolver);
		// The tree is visited again only when the base class reports a change.
		if (didChange) {
			visitNode(resolver.store, this);
		}
		return didChange;
	}

}
