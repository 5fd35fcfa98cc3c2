package com.quarelia;

import java.util.Set;

/**
 * One step of reducing a set of selections: it merges, groups or drops selections in place.
 */
public interface SelectionRule {

	/** Applies the step to the set; true where it changed the set. */
	boolean apply(Set<AbstractCachedBitSet> selections, boolean freeze, Session6 session) throws ErrorResult;
}
