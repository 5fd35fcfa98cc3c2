package com.quarelia;

/**
 * Something that a name resolver may apply to.
 */
public interface ResolverMatcher {

	/** Whether the resolver applies to this. */
	boolean matches(ResolverBase resolver) throws FilterException;
}
