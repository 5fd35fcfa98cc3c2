package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The single choice of a {@link TreeSelector}: the items it was given, the one selected, the button that shows it, and
 * the tree of the items in which the user picks another (in a {@link SelectionDialog} that the button opens).
 */
public class SelectionHelper<T> implements ActionListener {

	private final TreeSelector<?, ?, T> owner;
	private final List<T> items = new ArrayList<T>();
	private T selected;

	private final StyledButton button = new StyledButton();
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final JTree tree = new JTree(new DefaultTreeModel(root));

	public SelectionHelper(TreeSelector<?, ?, T> owner) {
		this.owner = owner;
		tree.setRootVisible(false);
		tree.setShowsRootHandles(false);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		button.addActionListener(this);
		refresh();
	}

	/**
	 * Gives the selector these items, as {@link SelectorUtil#populate(BaseValueItem, Collection, boolean)} does: the
	 * present selection stays when it is among them, else with selectFirst the first item is selected.
	 */
	public static void populate(BaseValueItem selector, Collection<?> items, boolean selectFirst) {
		SelectorUtil.populate(selector, items, selectFirst);
	}

	/**
	 * The label display that shows the selector's choice (a choice model, which is a BaseSelector), as
	 * {@link SelectorUtil#createLabel(BaseSelector)} gives it.
	 */
	public static TextLabelDisplay createItemProvider(BaseValueItem selector) {
		return SelectorUtil.createLabel((BaseSelector<?>) selector);
	}

	public StyledButton getButton() {
		return button;
	}

	public int getCount() {
		return items.size();
	}

	/** Shows these items; the selected item stays selected where they hold it. */
	public void setItems(List<T> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		if (selected != null && !items.contains(selected)) {
			selected = null;
		}
		refresh();
	}

	public T getSelected() {
		return selected;
	}

	/**
	 * Selects the item (null: none); add: put it among the items when they don't hold it (a stored choice shown before
	 * the items are loaded), else an item that is not among them is not selected.
	 */
	public void select(T value, boolean add) {
		if (value != null && !items.contains(value)) {
			if (!add) {
				return;
			}
			items.add(value);
		}
		selected = value;
		refresh();
	}

	/** The tree of the items in which the user picks one. */
	public JTree displayName() {
		return tree;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (items.isEmpty()) {
			return;
		}
		new SelectionDialog(button, tree, this::accepted).setVisible(true);
	}

	@SuppressWarnings("unchecked")
	private void accepted(SelectionDialog dialog) {
		final TreePath path = tree.getSelectionPath();
		if (path == null) {
			return;
		}
		final T value = (T) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		if (value.equals(selected)) {
			return;
		}
		selected = value;
		refresh();
		owner.accept(dialog);
	}

	private void refresh() {
		root.removeAllChildren();
		DefaultMutableTreeNode selectedNode = null;
		for (T item : items) {
			final DefaultMutableTreeNode node = new DefaultMutableTreeNode(item, false);
			root.add(node);
			if (item.equals(selected)) {
				selectedNode = node;
			}
		}
		((DefaultTreeModel) tree.getModel()).reload();
		if (selectedNode != null) {
			tree.setSelectionPath(new TreePath(selectedNode.getPath()));
		} else {
			tree.clearSelection();
		}
		button.setText(selected == null ? "" : String.valueOf(selected));
	}
}
