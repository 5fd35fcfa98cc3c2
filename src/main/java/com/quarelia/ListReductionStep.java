/*
 * Reduces a node set in place by calling CacheOne.mergeSets and then RangeNode.mergeRanges, both
 * with false.
 */
package com.quarelia;

import java.util.HashSet;

class ListReductionStep extends SetApplyBase {
	@Override
	protected void doApply(HashSet<SelectionTreeNode> oldSet, boolean qdi, ExpansionOptions options) throws ErrorResult {
		CacheOne.mergeSets(oldSet, false);
		RangeNode.mergeRanges(oldSet, false);
	}
}
