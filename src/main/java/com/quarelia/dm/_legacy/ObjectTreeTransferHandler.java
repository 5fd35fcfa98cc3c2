/*
 * Drag source for an ObjectTree: it exports the selected node's BlockBase as a NodeTransferable
 * and clears the tree's hover mark when the drag ends, while its loadTables always throws.
 */
package com.quarelia.dm._legacy;

import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class ObjectTreeTransferHandler extends FileDropHandler {
	private final ObjectTree tree;

	ObjectTreeTransferHandler(ObjectTree tree) {
		super(tree);
		this.tree = tree;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		TreePath p = this.tree.getSelectionPath();
		if (p==null || p.getLastPathComponent()==null) {
			return null;
		}
		DefaultMutableTreeNode n = (DefaultMutableTreeNode)p.getLastPathComponent();
		// Any other user object returns null, so no drag starts for that node.
		if (n.getUserObject() instanceof BlockBase) {
			return new NodeTransferable((BlockBase)n.getUserObject());
		} else {
			return null;
		}
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// Cleared before the base class finishes the export.
		this.tree.setHoveredNode((DefaultMutableTreeNode)null);
		super.exportDone(source, data, action);
	}

	@Override
	public void loadTables(List<BlockBase> toLoad) {
		throw new RuntimeException(message);
	}

	private static final String message = "";
}
