package com.quarelia;

import java.util.HashSet;

/**
 * One step of reducing a set of selections: it merges, groups or drops selections in place.
 */
public interface SelectionRule {

	/** Applies the step to the set; true where it changed the set. */
	boolean apply(HashSet<SelectionTreeNode> selections, boolean freeze, ExpansionOptions options) throws ErrorResult;
}
