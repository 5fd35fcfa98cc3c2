package com.quarelia;

/**
 * A node that the scope of a change clause ({@link Scope2}) holds: the views that a clause targets.
 * The beans' visitors take it as the selection state they are visited with (TagOptions hands its node on to its
 * options' visitNode).
 */
public interface Node extends Selection, NodeVisitor {

	/** Whether this node is the empty path, which stands for every view. */
	boolean isEmpty();

	/** The class of the values that the node holds; a scope node holds no values of its own, so any type (a column node answers its own). */
	default Class getType() {
		return Object.class;
	}
}
