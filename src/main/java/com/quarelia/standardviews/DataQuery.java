package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The entry of a records' popup menu (see {@link ViewDialog#showPopup}) that shows the chosen records together, in
 * one view dialog.
 */
class DataQuery extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final Component parent;
	final DataTable2 dataView;
	final int[] indices;
	final String targetField;
	final boolean supportAdd;

	DataQuery(String label, Component parent, DataTable2 dataView, int[] indices, String targetField, boolean supportAdd) {
		super(label);
		this.parent = parent;
		this.dataView = dataView;
		this.indices = indices;
		this.targetField = targetField;
		this.supportAdd = supportAdd;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ViewDialog.openViewInternal(parent, dataView, indices, targetField, false, supportAdd);
	}
}
