package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The delete item of a view's menu: empties the selected cells that may be edited.
 */
class DeleteActionListener implements ActionListener {

	final StandardViewMenu owner;

	DeleteActionListener(StandardViewMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final ActionTarget view = owner.host;
		view.dismissEditing();
		for (int row : view.getSelectedRows()) {
			for (int column : view.getSelectedColumns()) {
				if (view.isCellEditable(row, column)) {
					view.setValueAt(null, row, column);
				}
			}
		}
	}
}
