/*
 * Tree node that holds a name and the editor it belongs to.
 */
package com.quarelia.standardviews;

import javax.swing.tree.DefaultMutableTreeNode;

class HierarchyNode extends DefaultMutableTreeNode {
  
  final HierarchyEditor editor;

  public HierarchyNode (HierarchyEditor ed, String name) {
    super (name, true);
    this.editor = ed;
  }
  
  @Override
  public boolean isLeaf () {
    // Returns false even with no children, so the tree always draws it as a branch.
    return false;
  }
  
}
