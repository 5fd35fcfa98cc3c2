package com.quarelia;

import java.util.HashSet;

/**
 * A step of the selection rules ({@link SelectionRulesBase}) that changes the set in place; it
 * counts as a change where the set's size changed (the rules run until a pass reduces nothing).
 */
abstract class SetApplyBase implements SelectionRule {

	@Override
	public final boolean apply(HashSet<SelectionTreeNode> selections, boolean freeze, ExpansionOptions options) throws ErrorResult {
		int before = selections.size();
		doApply(selections, freeze, options);
		return selections.size() != before;
	}

	protected abstract void doApply(HashSet<SelectionTreeNode> selections, boolean freeze, ExpansionOptions options) throws ErrorResult;
}
