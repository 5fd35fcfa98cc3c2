package com.quarelia;

/**
 * An item that names the items above it: the ids of its parents (a report entity's parent, for one).
 */
public interface HasParentIds {

	/** The ids of the item's parents. */
	String[] getNames();

}
