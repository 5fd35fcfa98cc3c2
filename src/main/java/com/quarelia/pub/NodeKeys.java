package com.quarelia.pub;

import com.quarelia.DockLayoutNode;
import com.quarelia.NodeField;

/**
 * The fields that the nodes of a view hold.
 */
public final class NodeKeys {

	/** The tree of docked windows of the view (the desktop view's option, {@link ColorUtil#LAYOUT_TREE}). */
	public static final NodeField<DockLayoutNode> LAYOUT = ColorUtil.LAYOUT_TREE;

	private NodeKeys() {
	}
}
