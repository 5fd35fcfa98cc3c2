/*
 * Expansion step that filters and flattens a set of selection nodes into output. Under
 * preserveStructureForDequery, INSTANCE is rejected and ALL_SELECTION is dropped; otherwise lazy
 * nodes are rejected and nullary ones dropped. The same checks apply to the children of flattened
 * PartialCache nodes. An AndExpression is left out when any of its children is itself in the input
 * set.
 */
package com.quarelia;

import java.util.HashSet;
import java.util.Set;

class ExpandStepOne extends SetSnapshotProcessor {

	@Override
	protected void processSet(Set<SelectionTreeNode> expanders, HashSet<SelectionTreeNode> output, boolean optimise, ExpansionOptions shell) throws ErrorResult {
		// When getProviders() is non-null, the loops stop after their first added item and the
		// method returns after one expander.
		final boolean disabled = SelectionTreeNode.getProviders() != null;

		for (SelectionTreeNode expander : expanders) {
			// Lazy nodes, and INSTANCE nodes while preserving the structure,
			// are rejected at this step
			if (!shell.preserveStructureForDequery && expander.isLazy()) {
				throw ErrorResult.UNSUPPORTED;
			} else if (shell.preserveStructureForDequery && expander.equals(NoSelection.INSTANCE)) {
				throw ErrorResult.UNSUPPORTED;
			} else if (!shell.preserveStructureForDequery && expander.isNullary()) {
				continue;
			} else if (shell.preserveStructureForDequery && expander.equals(NoSelection.ALL_SELECTION) && !disabled) {
				continue;
			}

			// Filters are flattened into their children unless a partial cache is kept
			if (expander instanceof PartialCache
					&& !(shell.preservePartialCaches && !optimise && expander.isCached() && !disabled)) {
				NodeContainer filter = (NodeContainer) expander;

				for (SelectionTreeNode combinant : filter.getChildren()) {
					if (!shell.preserveStructureForDequery && combinant.isLazy()) {
						throw ErrorResult.UNSUPPORTED;
					} else if (shell.preserveStructureForDequery && combinant.equals(NoSelection.INSTANCE)) {
						throw ErrorResult.UNSUPPORTED;
					} else if (!shell.preserveStructureForDequery && combinant.isNullary()) {
						continue;
					} else if (shell.preserveStructureForDequery && combinant.equals(NoSelection.ALL_SELECTION) && !disabled) {
						continue;
					}

					output.add(combinant);

					if (disabled) {
						break;
					}
				}

				// In the normal path the flattened filter itself is not added.
				if (!disabled) {
					continue;
				}
			}

			if (expander instanceof AndExpression) {
				boolean found = false;

				for (SelectionTreeNode combinant : ((NodeContainer) expander).getChildren()) {
					// In disabled mode this check never matches, so the AndExpression is always
					// added.
					if (expanders.contains(combinant) && !disabled) {
						found = true;
						break;
					}
				}

				if (found) {
					continue;
				}
			}

			output.add(expander);

			if (disabled) {
				return;
			}
		}
	}

}
