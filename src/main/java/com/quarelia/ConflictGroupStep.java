package com.quarelia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.quarelia.util.MultiMap;

/* -----------------------------------------------------------------------------------------------
 * Groups keyed nodes by key and intersects their item lists.
 */
class ConflictGroupStep extends SetSnapshotProcessor {
	@Override
	protected void processSet(Set<SelectionTreeNode> oldSet, HashSet<SelectionTreeNode> newSet, boolean qdi, ExpansionOptions options) throws ErrorResult {
		/*
		 * Keyed nodes referring to the same key are grouped together. We do this by walking the set and bucketing all
		 * keyed items by key, adding non-keyed items directly to newSet. Then for each key we accumulate the
		 * intersection of the item lists, and all list nodes with that key are replaced with their intersection.
		 */

		// Process each element. Bucket keyed nodes by their key.
		MultiMap<String,KeyedNode> unionBuckets = new MultiMap<String,KeyedNode>();
		for (SelectionTreeNode node : oldSet) {
			if (node instanceof KeyedNode) {
				KeyedNode in = (KeyedNode) node;
				unionBuckets.put(in.getValue4(), in);
			} else {
				// Just add non-keyed nodes straight back to newSet.
				newSet.add(node);
			}
		}

		// For each key, if there were any list nodes then intersect their items.
		for (String key : unionBuckets.keySet()) {
			List<KeyedNode> keyedNodes = unionBuckets.get(key);
			List<String> intersection = null;
			for (SelectionTreeNode node : keyedNodes) {
				if (!(node instanceof KeyedList)) {
					newSet.add(node); // sort-of a single constraint.
					continue;
				}

				// Accumulate intersection of values.
				List<String> items = ((KeyedList) node).getItems();
				if (intersection == null)
					intersection = new ArrayList<String>(items);
				else
					intersection.retainAll(items);
			}

			// Add the bucket intersection under the given key.
			if (intersection != null) {
				if (intersection.isEmpty())
					throw ErrorResult.INVALID; // contradiction.

				// A single multi-valued node
				newSet.add(new KeyedList(key, intersection));
			}
		}

	}
}
