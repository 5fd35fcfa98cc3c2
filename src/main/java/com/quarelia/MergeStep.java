package com.quarelia;

import java.util.HashSet;
import java.util.Set;

class MergeStep extends SetSnapshotProcessor {
	@Override
	protected void processSet(Set<SelectionTreeNode> oldSet, HashSet<SelectionTreeNode> newSet, boolean qdi, ExpansionOptions options) throws ErrorResult {
		// Collect the NotFilters; other nodes go straight to newSet.
		HashSet<NotFilter> partFilters = null;
		for (SelectionTreeNode node : oldSet) {
			if (node instanceof NotFilter) {
				NotFilter in = (NotFilter) node;
				if (oldSet.contains(in.child)) {
					// A set can never contain both a node and its negation.
					throw ErrorResult.INVALID;
				}
				if (partFilters == null)
					partFilters = new HashSet<NotFilter>(oldSet.size());
				partFilters.add(in);
			} else {
				newSet.add(node);
			}
		}

		// Drop out if there are no NotFilters.
		if (partFilters == null || partFilters.isEmpty())
			return;

		// Merge several NotFilters into a single one.
		if (partFilters.size() > 1) {
			CacheGroup cacheGroup = new CacheGroup();
			for(NotFilter f : partFilters) {
				cacheGroup.add(f.child);
			}
			NotFilter out = new NotFilter(cacheGroup);

			// No other conditions left: report the merged filter as the result.
			if (newSet.isEmpty()) {
				throw new ErrorResult(out);
			}
			newSet.add(out);
		} else {
			newSet.addAll(partFilters);
		}
	}
}
