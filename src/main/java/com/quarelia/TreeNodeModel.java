package com.quarelia;

import javax.swing.tree.DefaultTreeModel;

/**
 * The model of a NodeTree: the tree of TreeNodes below its root (NodeTree edits it as a DefaultTreeModel).
 */
public class TreeNodeModel extends DefaultTreeModel {

  public TreeNodeModel( TreeNode root )
  {
    super( root );
  }
}
