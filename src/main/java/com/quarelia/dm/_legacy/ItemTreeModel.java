package com.quarelia.dm._legacy;

import javax.swing.tree.DefaultTreeModel;

/**
 * The model of an {@link ItemTree}: a root {@link FolderNode} holding the folders and items of the tree.
 * Nodes are found by their ID; inserting and removing a node tells the tree's listeners.
 */
class ItemTreeModel extends DefaultTreeModel {

    ItemTreeModel() {
        super(new FolderNode(), true);
    }

    @Override
    public FolderNode getRoot() {
        return (FolderNode) super.getRoot();
    }

    /** @return the node of the tree with the given ID, or null */
    public TreeElement findNode(long id) {
        return find(getRoot(), id);
    }

    private static TreeElement find(TreeElement node, long id) {
        if (node.ID == id) {
            return node;
        }
        for (TreeElement child : node.getChildren()) {
            TreeElement found = find(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Adds the node at the end of the folder, taking it out of the folder that held it. */
    public void insertChild(FolderNode folder, TreeElement node) {
        if (node.getParent() != null) {
            removeNode(node);
        }
        folder.addChild(node);
        nodesWereInserted(folder, new int[] { folder.getIndex(node) });
    }

    /** Takes the node out of the folder that holds it. */
    public void removeNode(TreeElement node) {
        TreeElement parent = node.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.getIndex(node);
        if (index < 0) {
            return;
        }
        parent.getChildren().remove(index);
        node.setParent(null);
        nodesWereRemoved(parent, new int[] { index }, new Object[] { node });
    }

    /** Shows the tree anew from its root. */
    public void refresh() {
        reload();
    }
}
