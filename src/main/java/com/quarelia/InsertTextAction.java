package com.quarelia;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The insert-text button of a {@link NodeTree}: asks for a label (the button's text as the question, the dialog
 * over the given component) and adds a node with it after the selection, or into the selected folder.
 */
class InsertTextAction implements ActionListener {

	final NodeTree tree;
	final Component parent;
	final String contents;

	InsertTextAction(NodeTree tree, Component parent, String contents) {
		this.tree = tree;
		this.parent = parent;
		this.contents = contents;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String text = OptionDialogs.showInputDialog(parent, contents, contents, tree.exportText(false));
		if (text == null || text.trim().isEmpty()) {
			return;
		}
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		TreeNode parentNode = (TreeNode) model.getRoot();
		int index = parentNode.getChildCount();
		TreePath path = tree.getSelectionPath();
		if (path != null) {
			TreeNode selected = (TreeNode) path.getLastPathComponent();
			if (!selected.leaf) {
				parentNode = selected;
				index = selected.getChildCount();
			} else if (selected.getParent() != null) {
				parentNode = (TreeNode) selected.getParent();
				index = parentNode.getIndex(selected) + 1;
			}
		}
		TreeNode node = new TreeNode(text.trim(), true, true);
		model.insertNodeInto(node, parentNode, index);
		EventQueue.invokeLater(new ExpandNodeRunnable(tree, model, node));
	}
}
