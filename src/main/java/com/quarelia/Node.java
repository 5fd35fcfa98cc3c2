package com.quarelia;

/**
 * A node that the scope of a change clause ({@link Scope2}) holds: the views that a clause targets.
 */
public interface Node {

	/** Whether this node is the empty path, which stands for every view. */
	boolean isEmpty();
}
