package com.quarelia.dm._legacy;

import com.quarelia.Item;
import com.quarelia.TreePath2;

/**
 * Helpers for walking the nodes of a {@link TreePath2} of items (see {@link NodeCursor}).
 */
class NodeUtils {

    private NodeUtils() {
    }

    /** The node of the path at the given depth: its parents from the root down, then the node at its end. */
    static Item nodeAt(final TreePath2<Item> path, final int depth) {
        final int parentCount = path.getParents().size();
        if (depth < parentCount) {
            return path.getParents().get(depth);
        }
        return depth == parentCount ? path.getNodeData() : null;
    }

    /** Whether a node of the walk is the given node of the path: the same item, or an equal one of the same kind. */
    static boolean matchesNode(final Item expected, final Item node) {
        if (expected == node) {
            return true;
        }
        if (expected == null || node == null || expected.getClass() != node.getClass()) {
            return false;
        }
        return expected.isEqualTo(node);
    }
}
