/*
 * Sorts the chart hits of a view with ShapeOrderComparator and returns their indices. It returns
 * the input unchanged when the parent BreakdownBarsView shows stacks for the view. A static sort
 * state shared with ReverseViewSorter decides two things: whether sort installs a new three-slot
 * BeanState string table, and what getSortFlags returns.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.BeanState;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.ShapeSorter;
import com.quarelia.util.IntSet;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ShapeOrderSorter extends ShapeSorter {
	public ShapeOrderSorter(CompositeView view) {
		super(view);
	}
	
	private static final Comparator<ChartHit> comparator = new ShapeOrderComparator();
	/**
	 * Starts at 0; ReverseViewSorter raises it through setSortState.
	 */
	private static int sortState = 0;
	
	@Override
	public IntSet sort(IntSet input) {
		int i = sortState;
		if (((BreakdownBarsView) this.view.getParentView()).showsStacks(this.view)) return input;

		List<ChartHit> hits = this.collectHits(this.view, input);
		Collections.sort(hits, comparator);
		IntSet output = toIntSet(hits);
		// Uses the value read at entry; a non-zero state replaces the BeanState string table on
		// every unstacked sort.
		if (i != 0) {
			BeanState.setStringTable(new String[3]);
		}
		return output;
	}

	public static void setSortState(int sortState0) {
		sortState = sortState0;
	}

	public static int getSortState() {
		return sortState;
	}
	
	public static int getSortFlags() {
		// Example: state 0 gives 64, any other state gives 0.
		return getSortState()==0 ? 64 : 0;
	}
}
