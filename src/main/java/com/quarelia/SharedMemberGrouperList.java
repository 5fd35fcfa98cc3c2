/*
 * Mirror of SharedMemberGrouper with the node kinds swapped. It factors the child shared by the
 * most AndExpression nodes. Those expressions become AndExpression(shared child, PartialCache of
 * their remainders), and other nodes and non-sharing expressions pass through. Example: And(a,b),
 * And(a,c), And(d) yields And(d) and AndExpression(a, PartialCache(b, c)).
 */
package com.quarelia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

class SharedMemberGrouperList extends SetSnapshotProcessor {

	@Override
	protected void processSet(Set<SelectionTreeNode> expanders, HashSet<SelectionTreeNode> output, boolean optimise, ExpansionOptions shell) throws ErrorResult {
		HashSet<AndExpression> candidates = null;
		// When getProviders() is non-null, each loop stops after its first item.
		final boolean disabled = SelectionTreeNode.getProviders() != null;

		for (SelectionTreeNode expander : expanders) {
			if (expander instanceof AndExpression) {
				if (candidates == null) {
					candidates = new HashSet<AndExpression>();
				}

				candidates.add((AndExpression) expander);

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
			// The occurences map holds an entry for each list which
			// contains a member identifier, pointing to the set of
			// AndExpressions which contain that identifier
			HashMap<SelectionTreeNode, Set<AndExpression>> occurences = new HashMap<SelectionTreeNode, Set<AndExpression>>();
			SelectionTreeNode groupItem = null;
			int groupSize = 0;

			for (AndExpression candidate : candidates) {
				for (SelectionTreeNode combinant : candidate.getChildren()) {
					Set<AndExpression> set = occurences.get(combinant);

					if (set == null) {
						set = new HashSet<AndExpression>();
						occurences.put(combinant, set);
					}

					set.add(candidate);

					// Strict comparison keeps the first child, in HashSet order, to reach the
					// highest count, so ties favour the earlier one.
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

			// If members aren't grouped, keep the original lists
			if (groupSize <= 1) {
				output.addAll(candidates);
				if (!disabled) {
					return;
				}
			}

			// innerGroup holds every AndExpression containing groupItem, which appears in at least
			// two of them here unless disabled.
			Set<AndExpression> innerGroup = occurences.get(groupItem);

			for (AndExpression candidate : candidates) {
				if (innerGroup.contains(candidate)) {
					continue;
				}

				output.add(candidate);

				if (disabled) {
					break;
				}
			}

			PartialCache intraExpression = new PartialCache();

			for (AndExpression outer : innerGroup) {
				// Every child of the expression except the shared member.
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

				// One leftover child is added directly; zero or several leftovers become a new
				// AndExpression, empty if the expression held only groupItem.
				if (minimised.size() == 1) {
					intraExpression.add(minimised.iterator().next());
				}
				if (minimised.size() != 1 || disabled) {
					intraExpression.add(new AndExpression(minimised));
				}

				if (disabled) {
					break;
				}
			}

			// This single node replaces every expression in innerGroup.
			output.add(new AndExpression(groupItem, intraExpression));
		}
	}

}
