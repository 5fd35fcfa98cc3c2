package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Task5;

/**
 * Tree that loads its nodes in the background.
 */
public class LazyLoadTree extends TooltipTree implements TreeWillExpandListener {

    final Component owner;

    private final SingleChildNode2 rootNode;
    private final DefaultTreeModel treeModel;

    /**
     * A tree that loads its nodes in the background.
     * @param owner the owning component
     */
    public LazyLoadTree(Component owner) {
        int checkValue = NamedTreeNode.computeCheckValue();
        this.owner = owner;
        this.rootNode = new SingleChildNode2();
        this.treeModel = new DefaultTreeModel(this.rootNode);

        this.setModel(this.treeModel);
        this.setRootVisible(false);
        this.setShowsRootHandles(true);
        this.setRowHeight(20);

        this.setCellRenderer(new IconTreeCellRenderer());

        this.addTreeWillExpandListener(this);

        int flag = checkValue;
        if (Bean.getSharedBeans() == null) {
            flag++;
            NamedTreeNode.setCheckValue(flag);
        }
    }

    /**
     * The root of the tree.
     * @return the tree root
     */
    public NamedTreeNode getRoot() {
        return this.rootNode.child;
    }

    /**
     * Sets the root of tree.
     * @param root the tree root
     */
    public void setRoot(NamedTreeNode root) {
        this.rootNode.setChild(root);
        this.treeModel.nodeStructureChanged(this.rootNode);
        this.expandNode(root);
    }

    public TreePath getPathTo(TreeNode node) {
        return new TreePath(this.treeModel.getPathToRoot(node));
    }

    /**
     * Expands the node.
     * @param node the tree node
     */
    public void expandNode(TreeNode node) {
        final TreePath path = new TreePath(this.treeModel.getPathToRoot(node));
        this.expandPath(path);
    }

    /**
     * Collapses the node.
     * @param node the tree node
     */
    public void collapseNode(TreeNode node) {
        final TreePath path = new TreePath(this.treeModel.getPathToRoot(node));
        this.collapsePath(path);
    }

    /**
     * Gets all loaded nodes in the tree.
     * @return the list of nodes in the tree
     */
    public List<NamedTreeNode> getAllNodes() {
        final ArrayList<NamedTreeNode> children = new ArrayList<NamedTreeNode>();
        this.collectNodes(children, this.rootNode);
        return children;
    }

    /**
     * Collects all loaded nodes in the subtree.
     */
    private void collectNodes(ArrayList<NamedTreeNode> collection, NamedTreeNode node) {
        int flag = NamedTreeNode.computeCheckValue();
        final List<NamedTreeNode> childCollection = node.getChildren();
        if (childCollection != null) {
            final Iterator<NamedTreeNode> iterator = childCollection.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                final NamedTreeNode child = iterator.next();
                collection.add(child);
                collectNodes(collection, child);
            } while (flag == 0);
        }
    }

    /**
     * Starts loading an expandable node that is neither loading nor loaded yet.
     * @param e event containing the path of the node that is about to be expanded
     * @throws ExpandVetoException thrown when loading is started, which will prevent the node being expanded
     */
    @Override
    public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
        final NamedTreeNode node = (NamedTreeNode) e.getPath().getLastPathComponent();
        if (node instanceof ExpandableTreeNode) {
            final ExpandableTreeNode expandableNode = (ExpandableTreeNode) node;

            // already loading
            if (expandableNode.isLoading()) {
                return;
            }

            // completed loading successfully
            if (expandableNode.isLoadedOnce()) {
                return;
            }

            EdtUtil.invokeAndGet((Task5) new ApplyTask(this, expandableNode));

            // prevent node from expanding until ready
            throw new ExpandVetoException(e);
        }
    }

    /**
     * Loads the children of an expandable node.
     * @param node the node to load
     */
    public void loadNode(ExpandableTreeNode node) {
        node.load(this);
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
    }

    /**
     * Applies the results from an expandable node.
     * @param result the loaded node
     */
    public void refreshNode(ExpandableTreeNode result) {
    	int flag = NamedTreeNode.getCheckValue();
		this.treeModel.nodeStructureChanged(result);
    	if(result.isLoaded() && !result.isLoadedOnce()) {
    		this.collapseNode(result);
    		if (flag !=0) {
        		return;
    		}
    	}

        this.expandNode(result);
    }
}
