package com.quarelia;

/**
 * A node of a selection tree that a resolver can walk through when names change, and
 * that gives its own copy.
 *
 * @param <T> The type of the node's copy
 */
public interface VisitableNode<T> {

	/** Lets the resolver rename what the node refers to; true where it changed something. */
	boolean accept(ResolverBase resolver) throws FilterException;

	/** A copy of the node. */
	T get2();
}
