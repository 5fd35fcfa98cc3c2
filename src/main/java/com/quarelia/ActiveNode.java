package com.quarelia;

/**
 * A node of the query tree of an action target's rows ({@link TargetSource.Tree}): the selection of rows that the node
 * stands for, which the query actions save as a query (QueryActions).
 */
public class ActiveNode {

    private final SelectionTreeNode treeNode;

    public ActiveNode(SelectionTreeNode treeNode) {
        this.treeNode = treeNode;
    }

    public SelectionTreeNode getTreeNode() {
        return treeNode;
    }
}
