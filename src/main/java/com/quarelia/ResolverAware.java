package com.quarelia;

/**
 * A value that refers to things a resolver can look up, and that can drop the references the resolver no longer
 * finds.
 */
public interface ResolverAware {

	/**
	 * Drops the parts that the resolver does not resolve.
	 *
	 * @return whether anything was dropped
	 */
	boolean pruneInvalid(ResolverBase resolver) throws FilterException;
}
