package com.quarelia;

import java.util.HashSet;

/**
 * An operation on a set of selection nodes, which it changes in place.
 */
public abstract class NodeOperation {

	protected abstract void doApply(HashSet<SelectionTreeNode> nodes, boolean hasChanged, ExpansionOptions options) throws ProcessingException;
}
