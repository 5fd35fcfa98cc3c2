/*
 * Tree item whose rectangle is taken once from the tree's path bounds, at construction, and whose
 * equality and hash depend only on its path.
 */
package com.quarelia;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A tree node item.
 */
public class TreePathBounds extends BoundedItem<JTree, TreePathBounds> {

  private final TreePath path;

  TreePathBounds(ComponentItemRegistry<JTree, TreePathBounds> tree, TreePath path) {
    // The bounds are not refreshed later, so they describe the node as it was laid out when this
    // item was made.
    super(tree, tree.component.getPathBounds(path));
    this.path = path;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof TreePathBounds && ((TreePathBounds) obj).path.equals(this.path);
  }

  @Override
  public int hashCode() {
    return this.path.hashCode();
  }
}
