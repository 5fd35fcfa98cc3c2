package com.quarelia;

/**
 * A node that option values are read from and written to (callers cast views, tables,
 * variables and selection nodes to it).
 */
public interface PropertyNode {

	/** The node that the option values of this node are kept under (PreferenceBinding2 keys its writes by it). */
	ValueNode getPrimaryView();
}
