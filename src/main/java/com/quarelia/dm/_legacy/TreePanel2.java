package com.quarelia.dm._legacy;

import com.quarelia.util.NetworkAdapterInfo;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of a {@link ValueEditorPanel} that shows the details of the chosen installation of a product (see
 * {@link NetworkAdapterInfo}). It stands beside {@link TreePanel}, the project's link tree, which a
 * {@link ValueEditorPanel} is not the side panel of.
 */
class TreePanel2 extends JPanel {

	final ValueEditorPanel owner;

	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final DefaultTreeModel model = new DefaultTreeModel(root);
	private final JTree tree = new JTree(model);

	TreePanel2(final ValueEditorPanel owner) {
		super(new BorderLayout());
		this.owner = owner;
		setOpaque(false);
		tree.setRootVisible(true);
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/** Removes everything the tree shows. */
	void clear() {
		root.removeAllChildren();
		root.setUserObject(null);
		model.nodeStructureChanged(root);
	}

	/** Shows the title at the root and one line under it for each of the lines. */
	void setContents(final String title, final String[] lines) {
		root.removeAllChildren();
		root.setUserObject(title);
		for (final String line : lines) {
			root.add(new DefaultMutableTreeNode(line));
		}
		model.nodeStructureChanged(root);
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
	}

	/** Shows what is known of the installation: its product, version, host, user and address; nothing for none. */
	void setData(final NetworkAdapterInfo info) {
		if (info == null) {
			clear();
			return;
		}
		final java.util.List<String> lines = new java.util.ArrayList<String>();
		if (info.getVersion() != null) {
			lines.add("Version: " + info.getVersion());
		}
		if (info.getHostName() != null) {
			lines.add("Host: " + info.getHostName());
		}
		if (info.getUserName() != null) {
			lines.add("User: " + info.getUserName());
		}
		if (info.getRemoteAddress() != null) {
			lines.add("Address: " + info.getRemoteAddress().getHostAddress());
		}
		setContents(String.valueOf(info.product), lines.toArray(new String[lines.size()]));
	}
}
