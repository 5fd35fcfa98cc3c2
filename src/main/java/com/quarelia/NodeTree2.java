package com.quarelia;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A Node Tree that uses any {@link DefaultMutableTreeNode} as mutable tree links
 *
 */
public class NodeTree2<Item, Node extends DefaultMutableTreeNode> extends AbstractNodeTree<Item, Node> {

  /**
   * Build with the given node factory
   */
  public NodeTree2(NodeFactory<Node> factory) {
      super(factory);
  }

  @Override
  protected void addChild(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
      parent.add(child);
  }

  @Override
  protected Object getUserObject(DefaultMutableTreeNode node) {
      return node.getUserObject();
  }

}
