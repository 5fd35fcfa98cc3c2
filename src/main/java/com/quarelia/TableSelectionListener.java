package com.quarelia;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Scrolls a {@link TableScrollPane} so that the selected rows and columns of its table are in view. */
class TableSelectionListener implements ListSelectionListener
{
	final TableScrollPane pane;

	final JTable table;

	TableSelectionListener( TableScrollPane pane, JTable table )
	{
		this.pane = pane;
		this.table = table;
	}

	@Override
	public void valueChanged( ListSelectionEvent e )
	{
		pane.updateSelectionBounds( table );
	}
}
