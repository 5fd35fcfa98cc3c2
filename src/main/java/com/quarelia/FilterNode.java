package com.quarelia;

/**
 * A node of a filter's tree of groups ({@link FilterGroup2}): it can be checked against the table that a resolver
 * stands for, and copied.
 */
public interface FilterNode {

	/**
	 * Checks the node against the resolver's table; true where that changed the node. A FilterException tells that
	 * the node no longer applies (its holder drops it).
	 */
	boolean readFrom(ResolverBase resolver) throws FilterException;

	/** A copy of the node. */
	FilterNode copy();
}
