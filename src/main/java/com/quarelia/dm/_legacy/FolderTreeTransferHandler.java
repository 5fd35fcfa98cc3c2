/*
 * Drag support for the folder tree: exports wrap the panel's registry nodes in a NodeTransferable,
 * then the panel's auto-select is turned off.
 */
package com.quarelia.dm._legacy;

import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;

class FolderTreeTransferHandler extends FileDropHandler {

	private FolderTreePanel source;

	FolderTreeTransferHandler(FolderTreePanel source, JTree tree) {
		super(tree);
		this.source = source;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		TypeRegistry registry = source.getTypeRegistry();
		if (registry!=null)
			return new NodeTransferable(registry.nodes);
		// No registry means nothing to drag; Swing skips the export on null.
		return null;
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		super.exportDone(source, data, action);
		// The parameter source shadows the field, hence this.source for the panel.
		this.source.setAutoSelect(false);
	}

	@Override
	public void loadTables(List<BlockBase> valves) {
		throw new RuntimeException(strings);
	}

	private static final String strings = "".intern();

}
