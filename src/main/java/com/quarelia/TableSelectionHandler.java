/*
 * Table that tells its owning panel to refresh button states on every selection change, and
 * switches the owner's tabs when its state is reset or its selection is cleared.
 */
package com.quarelia;

import com.quarelia.datamodel.TableSource;

import javax.swing.event.ListSelectionEvent;

class TableSelectionHandler extends DataSelectionTable {
	final RowColumnSelectionPanel owner;

	TableSelectionHandler(RowColumnSelectionPanel owner, TableSource tableModel) {
		super(tableModel);
		this.owner = owner;
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent evt) {
		super.columnSelectionChanged(evt);
		owner.updateButtonStates();
	}

	@Override
	public void valueChanged(ListSelectionEvent evt) {
		super.valueChanged(evt);
		owner.updateButtonStates();
	}

	@Override
	protected void onSelectionChanged() {
		owner.updateButtonStates();
	}

	@Override
	protected void onStateReset() {
		owner.tabs.selectPage(owner.rightData);
	}

	@Override
	protected void onSelectionCleared() {
		// Switches back to leftData only when rightData is the page on show, leaving any other
		// choice alone.
		if (owner.tabs.getSelectedPage() == owner.rightData) {
			owner.tabs.selectPage(owner.leftData);
		}
	}
}
