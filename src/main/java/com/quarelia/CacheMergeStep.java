package com.quarelia;

import java.util.HashSet;

class CacheMergeStep extends Step {
	@Override
	protected void doApply(HashSet<TreeNode2> oldSet, boolean qdi, ExpansionOptions options) throws ErrorResult {
		CacheOne.mergeSets(oldSet, false);
		CacheTwo.mergeRanges(oldSet, false);
	}
}
