package com.quarelia;

/** Creates a tree node for an expression node. */
public interface TreeNodeFactory {
    public TreeNode2 create(ExpressionNode node);
}
