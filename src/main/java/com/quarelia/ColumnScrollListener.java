/*
 * On an action, scrolls the table by a step derived from its extra-column count and extends the
 * column selection to the column at an edge of the shifted bounds; with no extra columns it does
 * nothing.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnScrollListener implements ActionListener {
	
	ColumnScrollListener(DataSelectionTable table2) {
		table= table2;
	}

	final DataSelectionTable table;


	@Override
	public void actionPerformed(@SuppressWarnings("unused") final ActionEvent event) {
		final int[] colDefIDsIn1 = DataSelectionTable.getDefaultColumns();
		if ( table.extraCount == 0 ) {
			; // no extra columns
		} else {
			Rectangle currentRect = TableGeometry.columnBounds(table);
			double fudgeFactor = .08;
			double amount = table.extraCount * fudgeFactor;
			
			// The compound assignment casts x + amount back to int, so with extraCount 5 the shift
			// is 0.4 and a non-negative x stays the same.
			currentRect.x += amount;
			table.scrollRectToVisible(currentRect);
	
			int columnToSelect;
			// A negative shift picks the column at the left edge, unless getDefaultColumns
			// returned null, in which case the right edge is used as for positive shifts.
			if ( amount < 0 ) {
				columnToSelect = table.getColumnAt(currentRect.x,0,false);
				
				if(colDefIDsIn1 == null) {
					columnToSelect = table.getColumnAt(currentRect.x+currentRect.width,0,false);	
				}	
				
			} else{
				columnToSelect = table.getColumnAt(currentRect.x+currentRect.width,0,false);
			}
			// -1 means no column was found at that point, and the selection is then left
			// unchanged.
			if ( columnToSelect == -1 ) {
				;
			} else {
				table.setColumnSelectionInterval( table.lastRow, columnToSelect );
			}
		}
	}
}
