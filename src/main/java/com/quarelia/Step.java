/*
 * Base for one rewriting step over a set of tree nodes: apply runs the subclass's doApply on the
 * set in place and reports whether the set changed.
 */
package com.quarelia;

import java.util.HashSet;

/* -----------------------------------------------------------------------------------------------
 * A single step.
 */
public abstract class Step {
	protected Step() {}

	public final boolean apply(HashSet<TreeNode2> oldSet, boolean qdi, ExpansionOptions options) throws ErrorResult {
		final int startSize = oldSet.size();
		doApply(oldSet, qdi, options);

		// Change is judged by size only, so a step that swaps nodes but keeps the count returns
		// false.
		return oldSet.size() != startSize;
	}

	protected abstract void doApply(HashSet<TreeNode2> oldSet, boolean qdi, ExpansionOptions options) throws ErrorResult;
}
