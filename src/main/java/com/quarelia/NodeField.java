package com.quarelia;

/**
 * A named value that each node of a document (an empty node, or another {@link PanelSource}) can hold:
 * its title, note, colour, count or flag. The values are kept as the option's values for the node.
 */
public class NodeField<T> extends OptionValue<T> {

	public NodeField(String name) {
		super(name);
	}

	/** The node's value as a whole number, or the default where it holds none. */
	public int getInt(PanelSource node, int defaultValue) {
		return getIntOr(node, defaultValue);
	}

	/** The node's value as a flag; false where it holds none. */
	public boolean getBoolean(PanelSource node) {
		return getBooleanOr(node, false);
	}
}
