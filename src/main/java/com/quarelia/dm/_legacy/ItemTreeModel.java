package com.quarelia.dm._legacy;

import java.util.List;

import javax.swing.tree.DefaultTreeModel;

/**
 * The model of an {@link ItemTree}: a root {@link FolderNode} holding the folders and items of the tree.
 * Nodes are found by their ID; inserting and removing a node tells the tree's listeners.
 */
class ItemTreeModel extends DefaultTreeModel {

    /** Whether the items beside the folders are shown. */
    private boolean showHidden = true;

    ItemTreeModel() {
        super(new FolderNode(), true);
    }

    /** With false, only the folders are shown (as when a folder is chosen). */
    public void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
        reload();
    }

    /**
     * Shows the tree that holds the given items: the top folder above them.
     * The items keep their place in it; with no items the tree is an empty root.
     */
    public void setItems(List<TreeElement> items) {
        TreeElement top = null;
        if (items != null && !items.isEmpty()) {
            top = items.get(0);
            while (top.getParent() != null) {
                top = top.getParent();
            }
        }
        setRoot(top instanceof FolderNode ? top : new FolderNode());
    }

    private boolean isShown(Object node) {
        return showHidden || node instanceof FolderNode;
    }

    @Override
    public Object getChild(Object parent, int index) {
        if (showHidden) {
            return super.getChild(parent, index);
        }
        TreeElement folder = (TreeElement) parent;
        for (int i = 0, shown = 0; i < folder.getChildCount(); i++) {
            TreeElement child = folder.getChildAt(i);
            if (isShown(child) && shown++ == index) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int getChildCount(Object parent) {
        if (showHidden) {
            return super.getChildCount(parent);
        }
        TreeElement folder = (TreeElement) parent;
        int count = 0;
        for (int i = 0; i < folder.getChildCount(); i++) {
            if (isShown(folder.getChildAt(i))) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        if (showHidden) {
            return super.getIndexOfChild(parent, child);
        }
        if (parent == null || !isShown(child)) {
            return -1;
        }
        TreeElement folder = (TreeElement) parent;
        for (int i = 0, shown = 0; i < folder.getChildCount(); i++) {
            TreeElement node = folder.getChildAt(i);
            if (node == child) {
                return shown;
            }
            if (isShown(node)) {
                shown++;
            }
        }
        return -1;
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
