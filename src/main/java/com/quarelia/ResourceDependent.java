package com.quarelia;

/**
 * Something whose parts depend on the resolvers of a project.
 */
public interface ResourceDependent {

	/**
	 * Whether the given resolver is one that the parts depend on; the parts that fail on it are dropped.
	 */
	boolean prune(ResolverBase obj) throws FilterException;
}
