/*
 * Pairs a graph node with a flag marking it enabled; both are fixed at construction.
 */
package com.quarelia.datamodel;

public class NodeEntry {
	public final GraphNode node;
	public final boolean enabled;

	public NodeEntry(GraphNode node, boolean enabled) {
		super();
		this.node = node;
		this.enabled = enabled;
	}
}
