/*
 * Rule set for SelectionRulesBase: supplies the rule order and the check that ends a reduction
 * early.
 */
package com.quarelia;

import java.util.HashSet;

class SelectionRulesB extends SelectionRulesBase {

	private static final SelectionRule ruleOne = new ExpandStepOne();
	private static final SelectionRule ruleTwo = new SharedMemberGrouperList();
	private static final SelectionRule ruleThree = new SetMergeStep();
	private static final SelectionRule ruleFour = new KeyedListMerger();
	private static final SelectionRule ruleFive = new ListReductionStep();
	
	/**
	 * Four of the five rules are applied on each pass, in this order.
	 */
	private static final SelectionRule rules[] = new SelectionRule[] {
		ruleOne,
		ruleThree,
		ruleFour,
		ruleFive,
	};

	
	static final SelectionRulesB INSTANCE = new SelectionRulesB();
	
	@Override
	protected SelectionRule[] getRules() { return rules; }
	
	@Override
	protected void checkErrors(HashSet<SelectionTreeNode> cbsSet) throws ErrorResult {
		// One remaining node ends the run with that node; an empty set ends it with INVALID.
		if (cbsSet.size() == 1) {
			throw new ErrorResult(cbsSet.iterator().next());
		}
		if (cbsSet.size() == 0) {
			throw ErrorResult.INVALID;
		}
	}
}
