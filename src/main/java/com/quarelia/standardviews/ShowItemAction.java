package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The entry of a records' popup menu (see {@link ViewDialog#showPopup}) for one of the chosen records: it shows that
 * record in a view dialog.
 */
class ShowItemAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final Component parent;
	final DataTable2 dataView;
	final int index;
	final String targetField;
	final boolean supportAdd;

	ShowItemAction(String label, Component parent, DataTable2 dataView, int index, String targetField, boolean supportAdd) {
		super(label);
		this.parent = parent;
		this.dataView = dataView;
		this.index = index;
		this.targetField = targetField;
		this.supportAdd = supportAdd;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ViewDialog.openViewFor(parent, dataView, index, targetField, supportAdd);
	}
}
