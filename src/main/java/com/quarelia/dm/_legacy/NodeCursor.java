package com.quarelia.dm._legacy;

import com.quarelia.Item;
import com.quarelia.TreePath2;

/**
 * Cursor over pushed and popped nodes that tracks how deep the walk
 * follows the nodes of a {@link TreePath2} source.
 */
public class NodeCursor {

    private final TreePath2<com.quarelia.Item> source;

    private int matchedDepth = 0;
    private int depth = 0;

    public NodeCursor(TreePath2<Item> source) {
        this.source = source;
    }

    public boolean matchesAt(Item item) {
        // First check if we are at the depth of the source node
        if (source.getParents().size()==depth) {
            // check if the source node matches
            return NodeUtils.matchesNode(source.getNodeData(), item);
        } else {
            return false;
        }
    }

    public boolean isOverflow() {
        return matchedDepth>source.parents.size();
    }

    public void pop() {
        --depth;
        if (matchedDepth>depth) {
            matchedDepth = depth;
        }
    }

    public void push(Item node) {
        // check if still matching the source
        if (depth==matchedDepth) {
            // check if the source node matches
            if (source.getParents().size()>=depth) {
                Item parentNode2 = NodeUtils.nodeAt(source, depth);
                if (NodeUtils.matchesNode(parentNode2, node)) {
                    // matched
                    ++matchedDepth;
                }
            }
        }

        ++depth;
    }
}
