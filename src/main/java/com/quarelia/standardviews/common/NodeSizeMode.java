package com.quarelia.standardviews.common;

import com.quarelia.util.SortableName;

/**
 * The size modes of a graph's nodes: one size for all of them (the node size option), or the sizes that the width and
 * height options give ({@link LayoutMode#CUSTOM_SIZE}).
 */
public final class NodeSizeMode {

	public static final SortableName UNIFORM = new SortableName("uniform");
	public static final SortableName CUSTOM = LayoutMode.CUSTOM_SIZE;

	private NodeSizeMode() {
	}
}
