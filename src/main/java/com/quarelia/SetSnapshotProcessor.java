package com.quarelia;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A selection rule step that reads a fixed copy of the set and writes the result into the emptied set.
 */
abstract class SetSnapshotProcessor extends SetApplyBase {

	@Override
	@SuppressWarnings("unchecked")
	protected final void doApply(HashSet<SelectionTreeNode> selections, boolean freeze, ExpansionOptions options) throws ErrorResult {
		Set<SelectionTreeNode> in = Collections.unmodifiableSet((HashSet<SelectionTreeNode>) selections.clone());
		selections.clear();
		processSet(in, selections, freeze, options);
	}

	protected abstract void processSet(Set<SelectionTreeNode> in, HashSet<SelectionTreeNode> out, boolean freeze, ExpansionOptions options) throws ErrorResult;
}
