/*
 * Sorts the chart hits of a view with RowOrderComparator and returns their indices. It returns the
 * input unchanged when the parent BreakdownBarsView shows stacks for the view.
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

public final class ReverseViewSorter extends ShapeSorter {
	public ReverseViewSorter(CompositeView view) {
		super(view);
	}
	
	private static final Comparator<ChartHit> comparator = new RowOrderComparator();
	
	@Override
	public IntSet sort(IntSet input) {
		int i = ShapeOrderSorter.getSortState();
		if (((BreakdownBarsView) this.view.getParentView()).showsStacks(this.view)) return input;

		List<ChartHit> hits = this.collectHits(this.view, input);
		Collections.sort(hits, comparator);
		IntSet output = toIntSet(hits);
		// While BeanState has no string table, the shared ShapeOrderSorter state becomes one more
		// than its value at entry, e.g. 0 becomes 1; the early return above skips this.
		if (BeanState.getStringTable() == null) {
			ShapeOrderSorter.setSortState(++i);
		}
		return output;
	}
}
