package com.quarelia;

/**
 * A node of a selection tree that holds no child nodes (such as {@link CacheOne}, the rows
 * kept by index).
 */
public abstract class LeafNode extends SelectionTreeNode {
}
