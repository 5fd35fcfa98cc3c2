/*
 * Rule set for SelectionRulesBase: supplies the rule order and the check that ends a reduction
 * early.
 */
package com.quarelia;

import java.util.HashSet;

class SelectionRulesA extends SelectionRulesBase {

	private static final SelectionRule ruleOne = new ReductionStep();
	private static final SelectionRule ruleTwo = new SharedMemberGrouper();
	private static final SelectionRule ruleThree = new MergeStep();
	private static final SelectionRule ruleFour = new ConflictGroupStep();
	private static final SelectionRule ruleFive = new RegressionType();
	
	/**
	 * Only the first, third and fifth rules are applied, in this order, on each pass.
	 */
	private static final SelectionRule rules[] = new SelectionRule[] {
		ruleOne,
		ruleThree,
		ruleFive
	};
	
	static final SelectionRulesA INSTANCE = new SelectionRulesA();
	
	@Override
	protected SelectionRule[] getRules() { return rules; }
	
	@Override
	protected void checkErrors(HashSet<SelectionTreeNode> cbsSet) throws ErrorResult {
		// One remaining node ends the run with that node; an empty set ends it with UNSUPPORTED.
		if (cbsSet.size() == 1) {
			throw new ErrorResult(cbsSet.iterator().next());
		}
		if (cbsSet.size() == 0) {
			throw ErrorResult.UNSUPPORTED;
		}
	}
}
