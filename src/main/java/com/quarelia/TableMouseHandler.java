package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class TableMouseHandler extends MouseInputAdapter {
	final SelectionTable table;
	TableMouseHandler(SelectionTable table) {
		super();
		this.table = table;
	} 
	@Override
	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) return; // only left-button presses change the selection
		if (table.getSelectionModel().getSelectionMode()!=ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
			int[] rows = table.getSelectedRows();
			table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);  
			for (int row: rows) {
				table.getSelectionModel().addSelectionInterval(row, row); // map to the new selection mode
			}
		}
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true); // only row selection allowed from now onwards
		table.onSelectionCleared();
	}
}
