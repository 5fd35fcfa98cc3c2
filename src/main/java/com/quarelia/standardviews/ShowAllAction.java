package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The entry of a records' popup menu (see {@link ViewDialog#showPopup}) that shows each of the chosen records in a
 * view dialog of its own. No indices stand for the first {@code count} records of the table.
 */
class ShowAllAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final int count;
	final int[] indices;
	final Component parent;
	final DataTable2 dataView;
	final String targetField;
	final boolean supportAdd;

	ShowAllAction(String label, int count, int[] indices, Component parent, DataTable2 dataView, String targetField, boolean supportAdd) {
		super(label);
		this.count = count;
		this.indices = indices;
		this.parent = parent;
		this.dataView = dataView;
		this.targetField = targetField;
		this.supportAdd = supportAdd;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < count; i++) {
			final int index = indices != null ? indices[i] : i;
			ViewDialog.openViewFor(parent, dataView, index, targetField, supportAdd);
		}
	}
}
