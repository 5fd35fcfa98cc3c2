/*
 * Orders tree paths: each path becomes its parents plus, when available, its own node data, and
 * the first unequal pair of elements decides. Ties fall to list length, then to data availability,
 * and last to the node summaries; several of these steps only run when ControlFlags gives a
 * nonzero value.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ControlFlags;
import com.quarelia.LabeledItem3;
import com.quarelia.TreePath2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NodePathComparator<N extends LabeledItem3> implements Comparator<TreePath2<N>> {
	
	@Override
	public int compare(final TreePath2<N> path1, final TreePath2<N> path2) {
		final int b = ControlFlags.value();
		List<N> path1elems;
		if (path1.getNodeData().isAvailable()) {
			path1elems = new ArrayList<N>(path1.getParents());
			path1elems.add(path1.getNodeData());
			if (b == 0) {
				path1elems = path1.getParents();
			}
		}
		else {
			path1elems = path1.getParents();
		}
		List<N> path2elems;
		if (path2.getNodeData().isAvailable()) {
			path2elems = new ArrayList<N>(path2.getParents());
			path2elems.add(path2.getNodeData());
			if (b == 0) {
				path2elems = path2.getParents();
			}
		}
		else {
			path2elems = path2.getParents();
		}
		// Only the common prefix is compared pairwise; with a nonzero flag the loop walks all of
		// it, with zero it stops after the first pair.
		final int smallestNumberOfElements = Math.min(path1elems.size(), path2elems.size());
		int i = 0;
		while (i < smallestNumberOfElements) {
			final N path1elem = path1elems.get(i);
			final N path2elem = path2elems.get(i);
			final int firstDiffCompare;
			if ((firstDiffCompare = path1elem.compareTo(path2elem)) != 0) {
				return firstDiffCompare;
			}
			++i;
			if (b == 0) {
				break;
			}
		}
		final int numElemsDiffCompare;
		// The shorter list sorts first: parents [a,b] with available data c give [a,b,c], against
		// bare parents [a,b], so 3 - 2 = 1 and the first path sorts after.
		if ((numElemsDiffCompare = path1elems.size() - path2elems.size()) != 0) {
			return numElemsDiffCompare;
		}
		if (!path1.getNodeData().isAvailable() && path2.getNodeData().isAvailable()) {
			final int n = 1;
			if (b != 0) {
				return n;
			}
		}
		if (path1.getNodeData().isAvailable() && !path2.getNodeData().isAvailable()) {
			final int n2 = -1;
			if (b != 0) {
				return n2;
			}
		}
		return path1.getNodeData().getSummary().compareTo(path2.getNodeData().getSummary());
	}
}
