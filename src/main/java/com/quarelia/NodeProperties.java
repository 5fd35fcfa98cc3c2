package com.quarelia;

/**
 * Writes and clears the values that the nodes of a document hold under their {@link NodeField fields}.
 */
public final class NodeProperties {

	private NodeProperties() {
	}

	/** Stores the value as the node's value of the field; null clears it. */
	public static <T> void set(PanelSource node, NodeField<T> field, T value) {
		field.set(node, value);
	}

	/** Stores the text as the node's value of the field; null clears it. */
	public static <T> void write(PanelSource node, NodeField<T> field, T text) {
		set(node, field, text);
	}

	/** Removes the node's value of the field. */
	public static void clear(PanelSource node, NodeField<?> field) {
		field.setValue(node, (Object) null);
	}
}
