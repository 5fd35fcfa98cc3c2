/*
 * Makes the field list a copy source only: it exports the selected entry's display name as plain
 * text, offers only the COPY action and refuses every import. Nothing is exported when no entry is
 * selected.
 */
package com.quarelia.dm._legacy.rstatistics;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

class SelectionTransferHandler extends TransferHandler {

	final FieldList list;
	
	SelectionTransferHandler(FieldList list) {
		this.list = list;
	}
	
	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return TransferHandler.COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		OptionSummary item = (OptionSummary) list.getSelectedValue();
		if (item == null) return null;
		return new StringSelection(item.displayName);
	}

}
