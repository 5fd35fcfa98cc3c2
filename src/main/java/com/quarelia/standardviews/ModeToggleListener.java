/*
 * Swaps the ResultDialog between all and simple column names when the equation toggle changes,
 * then refreshes sort keys, table structure and column renderers in that order and reselects the
 * current row.
 */
package com.quarelia.standardviews;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ModeToggleListener implements ItemListener {

	final ResultDialog owner;
	
	ModeToggleListener(ResultDialog owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		
		// refresh the columns
		this.owner.columnNames = this.owner.equationToggle.isSelected() ? ResultDialog.allColumnNames : ResultDialog.simpleColumnNames;
		this.owner.refreshSortKeys();
		this.owner.tableModel.fireTableStructureChanged();
		this.owner.updateColumnRenderers();
		
		this.owner.selectCurrentRow();
	}
	
}
