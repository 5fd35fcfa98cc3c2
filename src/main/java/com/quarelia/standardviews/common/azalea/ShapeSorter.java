package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders the children of a composite view for painting and hit-testing: a {@link LayoutResult} whose filter
 * keeps every child it is given, in the order of {@link #sort(IntSet)}.
 */
public abstract class ShapeSorter implements LayoutResult {

	/** The view whose children are ordered. */
	protected final CompositeView view;

	protected ShapeSorter(CompositeView view) {
		this.view = view;
	}

	/** The indices of {@code input} in the order in which the children are visited. */
	public abstract IntSet sort(IntSet input);

	@Override
	public IntSet filter(IntSet subset) {
		return sort(subset);
	}

	/** The children of {@code parent} at the indices of {@code input}, in the order of {@code input}. */
	protected List<ChartHit> collectHits(CompositeView parent, IntSet input) {
		List<ChartHit> hits = new ArrayList<ChartHit>();
		for (int i = input.last(); i >= 0; i = input.size()) {
			ChartHit hit = parent.children.getItem(i);
			if (hit != null) {
				hits.add(hit);
			}
		}
		return hits;
	}

	/** The indices of {@code hits} among their parent's children, in the order of the list. */
	protected IntSet toIntSet(List<ChartHit> hits) {
		int[] indices = new int[hits.size()];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = hits.get(i).childIndex;
		}
		return IntSets.ofArrayTrusted(indices);
	}
}
