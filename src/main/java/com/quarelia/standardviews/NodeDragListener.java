/*
 * While the mouse drags over the hierarchy editor's tree, moves the editor's treeRoot node beside
 * the node under the pointer and keeps it selected and in view. Each drag event finds the path at
 * the pointer and picks a target parent, then removes treeRoot from its current parent and
 * reinserts it under that target. It then stores the pointer's row in the node's count and selects
 * and scrolls to the node's new path. Nothing happens while treeRoot is null, while no row is
 * under the pointer, or while the pointer is over treeRoot itself.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class NodeDragListener extends MouseMotionAdapter {
    NodeDragListener( final HierarchyEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public void mouseDragged(final MouseEvent e) {
        final int[] sentinel = NamedItemSet.getSentinel();
        if (this.editor.treeRoot != null) {
            final TreePath closestPathForLocation = this.editor.getPathForLocation(e.getX(), e.getY());
            if (closestPathForLocation != null) {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)closestPathForLocation.getLastPathComponent();
                if (treeNode != this.editor.treeRoot) {
                    // Over a leaf, the leaf's parent becomes the target, unless NamedItemSet
                    // returns a sentinel, in which case the leaf itself stays the target.
                    if (treeNode.isLeaf()) {
                        treeNode = (DefaultMutableTreeNode)treeNode.getParent();
                        if (sentinel != null) {
                            treeNode = (DefaultMutableTreeNode)closestPathForLocation.getLastPathComponent();
                        }
                    }
                    if (treeNode != null) {
                        // The index is 0 when the target is the node under the pointer, so
                        // treeRoot becomes its first child; otherwise it is the leaf's index in
                        // its parent, so treeRoot takes the leaf's place. Example: a pointer on
                        // the third child of P gives index 2.
                        final int n = (treeNode == closestPathForLocation.getLastPathComponent()) ? 0 : treeNode.getIndex((DefaultMutableTreeNode)closestPathForLocation.getLastPathComponent());
                        final TreePath closestPathForLocation2 = this.editor.getPathForLocation(e.getX(), e.getY());
                        this.editor.expandPath(closestPathForLocation2);
                        // treeRoot is detached first and then inserted at index n under the
                        // target.
                        this.editor.treeModel.removeNodeFromParent(this.editor.treeRoot);
                        this.editor.treeModel.insertNodeInto(this.editor.treeRoot, treeNode, n);
                        ((HierarchyTreeNode)this.editor.treeRoot).count = this.editor.getRowForLocation(e.getX(), e.getY());
                        final TreePath path = new TreePath(this.editor.treeRoot.getPath());
                        this.editor.setSelectionPath(path);
                        this.editor.scrollPathToVisible(path);
                    }
                }
            }
        }

    }
    final HierarchyEditor editor;
}
