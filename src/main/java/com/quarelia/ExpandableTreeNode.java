/*
 * Keeps a tree node whose children come from a background task and restores the expansion below it
 * across reloads. load cancels any running load, records each expanded descendant as a list of
 * node names relative to this node, shows a RefreshingTreeNode placeholder as the only child and
 * starts a ChildLoaderTask. On success, onLoaded replaces the children, sets the flags and expands
 * every recorded path that still matches by name. On failure, onLoadFailed clears the children,
 * hides an enclosing popup and reports the error, unless the load was already cancelled.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.quarelia.util.ComputeTask2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ObjectUtil;

/**
 * A tree node whose children are loaded by a background task.
 */
public abstract class ExpandableTreeNode extends NamedTreeNode {

    private final ArrayList<NamedTreeNode> children = new ArrayList<NamedTreeNode>();
    /**
     * One list of names per expanded descendant, captured by load and used up by onLoaded or a
     * failure.
     */
    private ArrayList<List<String>> pendingPaths = new ArrayList<List<String>>();
    private boolean loading = false;
    /**
     * loaded also becomes true after a failed load, while loadedOnce is set only by a successful
     * one.
     */
    private transient boolean loaded = false;
    private transient boolean loadedOnce = false;
    private ComputeTask2 loader;
    private static final String taskLabel;

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 120;
                    break;
                case 4:
                    mask = 84;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (104 ^ mask));
            index++;
        } while (index < chars.length);
        taskLabel = new String(chars).intern();
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public List<NamedTreeNode> getChildren() {
        return children;
    }

    /**
     * Follows the path one name at a time; the first child whose toString matches is taken even
     * when names repeat. An empty path returns start and an unmatched name returns null, so
     * ["a","b"] finds child "b" of child "a".
     */
    private static TreeNode findNode(TreeNode start, List<String> path) {
        if (path.size() == 0) return start;
        for (int i = 0; i < start.getChildCount(); i++) {
            final NamedTreeNode child = (NamedTreeNode) start.getChildAt(i);
            if (ObjectUtil.equalObjects(child.toString(), path.get(0).toString())) {
                return findNode(child, path.subList(1, path.size()));
            }
        }
        return null;
    }

    private void addChild(LazyLoadTree tree, NamedTreeNode node) {
        addChildren(tree, Collections.singletonList(node));
    }

    /**
     * Existing children are detached and removed first, so this replaces the list rather than
     * adding to it.
     */
    private void addChildren(LazyLoadTree tree, Collection<NamedTreeNode> nodes) {
        removeChildren(tree);
        for (NamedTreeNode node : nodes) {
            node.setParent(this);
            children.add(node);
        }
    }

    public final boolean isLoading() {
        return loading;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final boolean isLoadedOnce() {
        return loadedOnce;
    }

    /** Whether the node can be used: not while its children are being loaded. */
    public boolean isEnabled() {
        return !loading;
    }

    /**
     * The load is cancelled first so the old task's children go, and the expanded paths are read
     * before the placeholder replaces the children they point into.
     */
    public final void load(LazyLoadTree tree) {
        cancelLoad(tree);
        final TreePath myPath = tree.getPathTo(this);
        pendingPaths.clear();
        final Enumeration expandedPaths = tree.getExpandedDescendants(myPath);
        if (expandedPaths != null) {
            while (expandedPaths.hasMoreElements()) {
                final TreePath treePath = (TreePath) expandedPaths.nextElement();
                final List<String> relativePath = new ArrayList<String>();
                boolean addToPath = false;
                // Only the names after this node are kept, so root/this/a/b gives [a, b]; a path
                // ending at this node gives an empty list and is skipped.
                for (Object node : treePath.getPath()) {
                    if (node == this) {
                        addToPath = true;
                    } else {
                        if (addToPath) relativePath.add(node.toString());
                    }
                }
                if (relativePath.size() > 0) pendingPaths.add(relativePath);
            }
        }
        addChild(tree, new RefreshingTreeNode(tree));
        startLoading(tree);
        tree.refreshNode(this);
    }

    private void startLoading(final LazyLoadTree tree) {
        loading = true;
        loader = new ChildLoaderTask(this, taskLabel, tree);
        loader.start();
    }

    protected abstract Collection<NamedTreeNode> loadChildren() throws Exception;

    /**
     * Paths whose names no longer exist after the reload are silently skipped.
     */
    protected void onLoaded(LazyLoadTree tree, Collection<NamedTreeNode> children) {
        addChildren(tree, children);
        loading = false;
        loaded = true;
        loadedOnce = true;
        for (List<String> pendingPath : pendingPaths) {
            final TreeNode pendingNode = findNode(this, pendingPath);
            if (pendingNode != null) {
                tree.expandNode(pendingNode);
            }
        }
        pendingPaths.clear();
        tree.refreshNode(this);
    }

    /**
     * A failure that arrives after a cancel finds loading false; cancelLoad then does nothing and
     * no error is shown.
     */
    void onLoadFailed(LazyLoadTree tree, Exception ex) {
        if (loading) {
            removeChildren(tree);
            loading = false;
            loaded = true;
            pendingPaths.clear();
            tree.refreshNode(this);
            final JPopupMenu popup = ComponentUtil.findAncestor(JPopupMenu.class, tree);
            if (popup != null) popup.setVisible(false);
            ErrorInfo.show(tree.owner, ex);
        } else {
            cancelLoad(tree);
        }
    }

    /**
     * Removing the children here also drops the placeholder added by load.
     */
    public synchronized void cancelLoad(LazyLoadTree tree) {
        if (loading) {
            loader.cancel();
            loading = false;
            removeChildren(tree);
        }
    }

    @Override
    public void detachTree(LazyLoadTree tree) {
        cancelLoad(tree);
        removeChildren(tree);
    }

    /**
     * Each child detaches itself from the tree before the list is emptied.
     */
    private void removeChildren(LazyLoadTree tree) {
        for (final NamedTreeNode child : this.children) {
            child.detachTree(tree);
        }
        this.children.clear();
    }
}
