package com.quarelia.views;

import java.awt.Color;

import com.quarelia.AbstractNode;
import com.quarelia.util.ThemeColor;

/** The colours of the nodes of a table as its views draw them. */
public final class NodeColors {

	private NodeColors() {
	}

	/** The colour of the node: its style's colour in its table, else the given colour. */
	public static Color getColor(AbstractNode node, Color fallback) {
		final ThemeColor style = node == null ? null : node.getStyle();
		final Color color = style == null ? null : style.getColor();
		return color != null ? color : fallback;
	}
}
