/*
 * On a mouse press, selects the tree path under the pointer and clears the selection when the
 * press misses every row. It then updates the editor's treeRoot from the pressed node, while a
 * press outside any row leaves treeRoot unchanged.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeSelectionHandler extends MouseAdapter {

  final HierarchyEditor editor;

  TreeSelectionHandler(final HierarchyEditor hierarchyEditor0) {
    super();
    editor = hierarchyEditor0;
  }

  @Override
  public void mousePressed(final MouseEvent event) {
    final int[] sentinel = NamedItemSet.getSentinel();
    final TreePath path = editor.getPathForLocation(event.getX(), event.getY());
    editor.setSelectionPath(path);
    if (path != null) {
      // Tree nodes must be DefaultMutableTreeNode, or this cast fails.
      final DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
      if (node == null || node.isLeaf()) {
        editor.treeRoot = node;
        if (sentinel == null) return;
      }
      editor.treeRoot = null;
    }
  }

}
