package com.quarelia;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that records whether it is enabled.
 */
class EnableableTreeNode<T> extends DefaultMutableTreeNode {
    EnableableTreeNode(T o) {
        super(o);
    }

    /**
     * Flag indicating whether this element is enabled.
     * (Defaults to true.)
     */
    private boolean enabled = true;

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    boolean getEnabled() {
        return this.enabled;
    }
}
