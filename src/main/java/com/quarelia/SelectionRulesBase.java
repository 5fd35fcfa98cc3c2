/*
 * Reduces a container's children by applying a subclass's rules to a copied set until a pass makes
 * no change, then stores the result back. Subclasses give the rule order and a check that throws
 * ErrorResult to stop early; runRules turns that exception into its return value.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

abstract class SelectionRulesBase {

	protected abstract void checkErrors(HashSet<SelectionTreeNode> cbsSet) throws ErrorResult;
	protected abstract SelectionRule[] getRules();
	
	AbstractCachedBitSet runRules(NodeContainer nodeContainer, ExpansionOptions session) {		
		try {
			Set<SelectionTreeNode> result = applyRules(nodeContainer.children(), nodeContainer.shouldFreeze(), session);
			// Cached sets are cleared because the children are replaced next; on ErrorResult, the
			// exception's code is returned instead of the container.
			if (nodeContainer.cachedSets != null) {
				nodeContainer.cachedSets.clear();
			}
			nodeContainer.setChildren(result);
			return nodeContainer;
		}
		catch (ErrorResult e) {
			return (AbstractCachedBitSet) e.code;
		}
	}

	private final Set<SelectionTreeNode> applyRules(Collection<SelectionTreeNode> viewSet, boolean freeze, ExpansionOptions session) throws ErrorResult {

		// Working on a copy leaves the container's own children unchanged when an ErrorResult
		// stops the run midway.
		HashSet<SelectionTreeNode> cbsSet = copySet(viewSet);
		checkErrors(cbsSet);

		final Bean[] providers = SelectionTreeNode.getProviders();
		SelectionRule[] steps = getRules();
		
		do {
			boolean changed = false;
			for (SelectionRule step : steps) {
				if (step.apply(cbsSet, freeze, session)) {
					checkErrors(cbsSet);
					changed = true;
				}
				// With providers present, only the first rule runs and the do-while ends after one
				// pass.
				if (providers != null) break;
			}
			// stop once a full pass makes no reduction
			if (!changed) return cbsSet;
		}
		while (providers == null);

		return cbsSet;

	}

	protected static HashSet copySet(Collection<SelectionTreeNode> viewSet) {
		// A HashSet is cloned shallowly; any other collection is copied into a new HashSet, which
		// drops duplicates.
		return (viewSet instanceof HashSet) ? (HashSet) ((HashSet) viewSet).clone() : new HashSet<>(viewSet);
	}
}
