package com.quarelia.standardviews;

import com.quarelia.pub.RowActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener
{

	final ActionTarget owner;

	OwnerActionListener ( ActionTarget owner )
	{
		this.owner = owner;
	}

	@Override public void actionPerformed ( ActionEvent e )
	{
		// Get selected row
		int selectedRow = owner.table.getSelectedRow();

		int duplicateRow = RowActions.prepare(owner,owner.table,selectedRow);
		if (duplicateRow <= 0)
			return;

		// Remember whether there were rows at the start
		boolean hadRows = owner.rowView.hasRows();

		owner.table.reset();
		RowActions.perform(owner,owner.table,duplicateRow,selectedRow,owner.options);

		// Update view
		if (hadRows)
		{
			owner.rowView.refresh();
		}
	}

}
