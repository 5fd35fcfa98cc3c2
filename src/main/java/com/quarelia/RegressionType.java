/*
 * Runs two in-place merges on the expander set: sets first, then ranges, so the range merge sees
 * the merged sets.
 */
package com.quarelia;

import java.util.HashSet;

class RegressionType extends SetApplyBase {

	@Override
	protected void doApply(HashSet<SelectionTreeNode> expanders, boolean optimise, ExpansionOptions shell) throws ErrorResult {
		CacheOne.mergeSets(expanders, true);
		RangeNode.mergeRanges(expanders, true);
	}

}
