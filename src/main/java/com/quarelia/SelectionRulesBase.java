package com.quarelia;

import com.quarelia.bean.Bean;
import java.util.HashSet;
import java.util.Set;

abstract class SelectionRulesBase {

	protected abstract void checkErrors(HashSet<AbstractCachedBitSet> cbsSet) throws ErrorResult;
	protected abstract SelectionRule[] getRules();
	
	AbstractCachedBitSet runRules(NodeContainer nodeContainer, Session6 session) {		
		try {
			Set<AbstractCachedBitSet> result = applyRules(nodeContainer.getViewSet(), nodeContainer.shouldFreeze(), session);
			if (nodeContainer.cachedSets != null) {
				nodeContainer.cachedSets.clear();
			}
			nodeContainer.setMembers(result);
			return nodeContainer;
		}
		catch (ErrorResult e) {
			return e.code;
		}
	}

	private final Set<AbstractCachedBitSet> applyRules(Set<AbstractCachedBitSet> viewSet, boolean freeze, Session6 session) throws ErrorResult {

		HashSet<AbstractCachedBitSet> cbsSet = copySet(viewSet);
		checkErrors(cbsSet);

		final Bean[] providers = AbstractCachedBitSet.getProviders();
		SelectionRule[] steps = getRules();
		
		do {
			boolean changed = false;
			for (SelectionRule step : steps) {
				if (step.apply(cbsSet, freeze, session)) {
					checkErrors(cbsSet);
					changed = true;
				}
				if (providers != null) break;
			}
			// stop once a full pass makes no reduction
			if (!changed) return cbsSet;
		}
		while (providers == null);

		return cbsSet;

	}

	protected static HashSet copySet(Set<AbstractCachedBitSet> viewSet) {
		return (viewSet instanceof HashSet) ? (HashSet) ((HashSet) viewSet).clone() : new HashSet<>(viewSet);
	}
}
