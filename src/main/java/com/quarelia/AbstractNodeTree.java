package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree model whose root holds one node for each item of a list; the nodes are made by a
 * {@link NodeFactory}, and subclasses say how a child is linked to its parent and which item a node holds.
 *
 * @param <T> the items
 * @param <U> the tree nodes that hold them
 */
public abstract class AbstractNodeTree<T, U extends DefaultMutableTreeNode> implements TreeModel {

    private final NodeFactory<U> factory;
    private final U root;
    private final List<T> items = new ArrayList<T>();
    private final EventListenerList listeners = new EventListenerList();

    /**
     * Build with the given node factory; the root is the factory's node for no item.
     */
    protected AbstractNodeTree(NodeFactory<U> factory) {
        this.factory = factory;
        this.root = factory.createNode(null);
    }

    /** Links a child node under its parent. */
    protected abstract void addChild(DefaultMutableTreeNode parent, DefaultMutableTreeNode child);

    /** The item that a node holds. */
    protected abstract Object getUserObject(DefaultMutableTreeNode node);

    /**
     * Replaces the items under the root with the given ones, one new node each, and tells the listeners.
     */
    public void setChildren(List<T> list) {
        items.clear();
        root.removeAllChildren();
        if (list != null) {
            for (T item : list) {
                items.add(item);
                addChild(root, factory.createNode(item));
            }
        }
        fireStructureChanged();
    }

    /** The items under the root, in their order. */
    public List<T> getItems() {
        return Collections.unmodifiableList(new ArrayList<T>(items));
    }

    /**
     * @return the node that holds the item, or null where the item is not in the tree
     */
    @SuppressWarnings("unchecked")
    public U getNode(T item) {
        for (int i = 0; i < root.getChildCount(); i++) {
            final TreeNode child = root.getChildAt(i);
            if (child instanceof DefaultMutableTreeNode) {
                final Object value = getUserObject((DefaultMutableTreeNode) child);
                if (value == null ? item == null : value.equals(item)) {
                    return (U) child;
                }
            }
        }
        return null;
    }

    @Override
    public Object getRoot() {
        return root;
    }

    @Override
    public Object getChild(Object parent, int index) {
        return ((TreeNode) parent).getChildAt(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return ((TreeNode) parent).getChildCount();
    }

    @Override
    public boolean isLeaf(Object node) {
        return node != root && ((TreeNode) node).isLeaf();
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        final Object node = path.getLastPathComponent();
        if (node instanceof DefaultMutableTreeNode) {
            ((DefaultMutableTreeNode) node).setUserObject(newValue);
            final TreeModelEvent event = new TreeModelEvent(this, path);
            for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
                l.treeNodesChanged(event);
            }
        }
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        if (parent == null || child == null) {
            return -1;
        }
        return ((TreeNode) parent).getIndex((TreeNode) child);
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        listeners.add(TreeModelListener.class, l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(TreeModelListener.class, l);
    }

    private void fireStructureChanged() {
        final TreeModelEvent event = new TreeModelEvent(this, new Object[] { root });
        for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
            l.treeStructureChanged(event);
        }
    }
}
