package com.quarelia;

import java.util.HashSet;

class RegressionType extends SetApplyBase {

	@Override
	protected void doApply(HashSet<SelectionTreeNode> expanders, boolean optimise, Session6 shell) throws ErrorResult {
		// Index-set criteria are merged in place first, then range nodes.
		IndexSetCriterion.mergeSets(expanders, true);
		RangeNode.mergeRanges(expanders, true);
	}

}
