package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * The tree of the list panels: it can expand or collapse all its rows, lists its nodes, and calls
 * {@link #onModelChanged()} whenever its model or the model's nodes change.
 */
public class ExpandableTree extends JTree {

	private static final long serialVersionUID = 1L;

	private final TreeModelListener modelListener = new TreeModelListener() {
		@Override
		public void treeNodesChanged(final TreeModelEvent e) {
			onModelChanged();
		}

		@Override
		public void treeNodesInserted(final TreeModelEvent e) {
			onModelChanged();
		}

		@Override
		public void treeNodesRemoved(final TreeModelEvent e) {
			onModelChanged();
		}

		@Override
		public void treeStructureChanged(final TreeModelEvent e) {
			onModelChanged();
		}
	};

	public ExpandableTree() {
		super(new DefaultTreeModel(null));
		getModel().addTreeModelListener(modelListener);
	}

	/** Called when the model or its nodes change; subclasses refresh what shows the tree. */
	public void onModelChanged() {
	}

	@Override
	public void setModel(final TreeModel newModel) {
		final TreeModel old = getModel();
		// JTree's constructor sets the first model before the listener exists
		if (modelListener == null) {
			super.setModel(newModel);
			return;
		}
		if (old != null) {
			old.removeTreeModelListener(modelListener);
		}
		super.setModel(newModel);
		if (newModel != null) {
			newModel.addTreeModelListener(modelListener);
		}
		onModelChanged();
	}

	/** Expands every row, or collapses every row below the root. */
	public void setAllExpanded(final boolean expanded) {
		if (expanded) {
			for (int row = 0; row < getRowCount(); row++) {
				expandRow(row);
			}
		} else {
			for (int row = getRowCount() - 1; row >= (isRootVisible() ? 1 : 0); row--) {
				collapseRow(row);
			}
		}
	}

	/** All nodes of the model, the root first. */
	public List<Object> getAllNodesFromRoot() {
		final List<Object> nodes = new ArrayList<Object>();
		final TreeModel model = getModel();
		if (model != null && model.getRoot() != null) {
			collect(model, model.getRoot(), nodes);
		}
		return nodes;
	}

	/** The list items among the nodes of the model. */
	public List<ExpandableTreeNode> getAllNodes() {
		final List<ExpandableTreeNode> items = new ArrayList<ExpandableTreeNode>();
		for (final Object node : getAllNodesFromRoot()) {
			if (node instanceof ExpandableTreeNode) {
				items.add((ExpandableTreeNode) node);
			}
		}
		return items;
	}

	private static void collect(final TreeModel model, final Object node, final List<Object> nodes) {
		nodes.add(node);
		for (int i = 0; i < model.getChildCount(node); i++) {
			collect(model, model.getChild(node, i), nodes);
		}
	}
}
