/*
 * Factors a child shared by several PartialCache nodes out of them. Other nodes go straight to
 * output. Occurrence counts pick the child contained in the most candidates. If it appears in at
 * least two, those candidates become one PartialCache of that child and an AndExpression of each
 * candidate's remaining children. Candidates without it pass through unchanged. Example: P(a,b),
 * P(a,c), P(d) yields P(d) and PartialCache(a, And(b, c)).
 */
package com.quarelia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

class SharedMemberGrouper extends SetSnapshotProcessor {

	@Override
	protected void processSet(Set<SelectionTreeNode> expanders, HashSet<SelectionTreeNode> output, boolean optimise, ExpansionOptions shell) throws ErrorResult {
		// A non-null getProviders() puts every loop into a mode that stops after its first item.
		final boolean disabled = SelectionTreeNode.getProviders() != null;
		HashSet<PartialCache> candidates = null;

		for (SelectionTreeNode expander : expanders) {
			if (expander instanceof PartialCache) {
				if (candidates == null) {
					candidates = new HashSet<PartialCache>();
				}

				candidates.add((PartialCache) expander);

				if (!disabled) {
					continue;
				}
			}

			output.add(expander);

			if (disabled) {
				break;
			}
		}

		if (candidates != null) {
			// The occurences map holds an entry for each filter which
			// contains a member identifier, pointing to the set of
			// OrFilters which contain that identifier
			HashMap<SelectionTreeNode, Set<PartialCache>> occurences = new HashMap<SelectionTreeNode, Set<PartialCache>>();
			SelectionTreeNode groupItem = null;
			int groupSize = 0;

			for (PartialCache candidate : candidates) {
				for (SelectionTreeNode combinant : candidate.getChildren()) {
					Set<PartialCache> set = occurences.get(combinant);

					if (set == null) {
						set = new HashSet<PartialCache>();
						occurences.put(combinant, set);
					}

					set.add(candidate);

					// The strict comparison makes groupItem the first child, in HashSet iteration
					// order, to reach the top count; ties keep the earlier one.
					if (set.size() > groupSize) {
						groupItem = combinant;
						groupSize = set.size();
					}

					if (disabled) {
						break;
					}
				}

				if (disabled) {
					break;
				}
			}

			// If members aren't grouped, keep the original filters
			if (groupSize <= 1) {
				output.addAll(candidates);
				if (!disabled) {
					return;
				}
			}

			// innerGroup is every candidate that contains groupItem.
			Set<PartialCache> innerGroup = occurences.get(groupItem);

			for (PartialCache candidate : candidates) {
				if (innerGroup.contains(candidate)) {
					continue;
				}

				output.add(candidate);

				if (disabled) {
					break;
				}
			}

			AndExpression intraExpression = new AndExpression();

			for (PartialCache outer : innerGroup) {
				// Every child of the filter except the shared member.
				HashSet<SelectionTreeNode> minimised = new HashSet<SelectionTreeNode>(outer.childCount());

				for (SelectionTreeNode combinant : outer.getChildren()) {
					if (combinant.equals(groupItem)) {
						continue;
					}

					minimised.add(combinant);

					if (disabled) {
						break;
					}
				}

				// A single leftover child is added directly. Zero or several leftovers are wrapped
				// in a new PartialCache, which is empty when the filter held only groupItem.
				if (minimised.size() == 1) {
					intraExpression.add(minimised.iterator().next());
				}
				if (minimised.size() != 1 || disabled) {
					intraExpression.add(new PartialCache(minimised));
				}

				if (disabled) {
					break;
				}
			}

			// The factored node replaces all of innerGroup in output.
			output.add(new PartialCache(groupItem, intraExpression));
		}
	}

}
