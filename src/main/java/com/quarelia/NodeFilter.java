package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of the nodes of a source by their fields: it includes the (field, node) pairs added to it.
 */
public class NodeFilter {

	private final Object source;

	private final List<NodeField<?>> fields = new ArrayList<NodeField<?>>();

	private final List<PanelSource> nodes = new ArrayList<PanelSource>();

	private NodeFilter(Object source) {
		this.source = source;
	}

	/** An empty filter of the nodes of the source. */
	public static NodeFilter create(Object source) {
		return new NodeFilter(source);
	}

	/** Includes the node by the field. */
	public void add(NodeField<?> field, PanelSource node) {
		fields.add(field);
		nodes.add(node);
	}

	/** Whether the node is included by the field. */
	public boolean includes(NodeField<?> field, PanelSource node) {
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i) == field && nodes.get(i).equals(node)) {
				return true;
			}
		}
		return false;
	}
}
