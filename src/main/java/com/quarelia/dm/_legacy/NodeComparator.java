package com.quarelia.dm._legacy;

import java.util.Comparator;

/**
 * Orders the views of a {@link NodeCanvas} from front to back, as they are
 * stacked on its panel, so that the view on top is found first.
 */
class NodeComparator implements Comparator<ConnectorNode> {

	final NodeCanvas canvas;

	NodeComparator(final NodeCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public int compare(final ConnectorNode a, final ConnectorNode b) {
		return Integer.compare(depth(a), depth(b));
	}

	private int depth(final ConnectorNode node) {
		return node.getParent() == canvas.panel ? canvas.panel.getComponentZOrder(node) : Integer.MAX_VALUE;
	}
}
