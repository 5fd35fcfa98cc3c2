package com.quarelia;

/**
 * A part of the state of a view (a selection, a rule, a filter) that follows a change of the data it refers to:
 * given the resolver of a change (a renamed or removed field, a new mapping of the tables), it brings its own
 * references up to date.
 */
public interface Filterable {

	/**
	 * Applies the change that the resolver stands for; true where that changed this object. A FilterException
	 * tells that the object no longer applies (its holder drops it).
	 */
	boolean accept(ResolverBase resolver) throws FilterException;
}
