package com.quarelia;

/**
 * A node of a table that can serve as the context of a stored value.
 */
public interface TableNode extends PanelSource {

	ValueOwner getOwner();
}
