/*
 * Holds at most one child and reports it through getChildren as an empty or single-element list;
 * setChild makes this node the child's parent, so the node must not be null.
 */
package com.quarelia;

import java.util.Collections;
import java.util.List;

/**
 * A NamedTreeNode that can have zero or one child.
 */

class SingleChildNode2 extends NamedTreeNode {

    NamedTreeNode child;

    @Override
	public List<NamedTreeNode> getChildren() {
        return (child==null) ? Collections.<NamedTreeNode>emptyList() : Collections.singletonList(child);
    }

    void setChild(NamedTreeNode node) {
        child = node;
        child.setParent(this);
        this.child = node;
    }

}
