package com.quarelia.standardviews;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Toggles the sort key of the clicked column.
 */
class ColumnHeaderClickListener extends MouseAdapter {

    @Override public void mouseClicked (MouseEvent me) {
		// get the coordinates of the mouse click
		Point p = me.getPoint();

		// get the column index at x
		int x = owner.table.columnAtPoint(p);
		if (x < 0 || x >= owner.tableModel.getColumnCount()) return;
				
		owner.toggleSortKey(x);
    }
    
    ColumnHeaderClickListener (ResultDialog owner) {
        this.owner = owner;
    }
    
    final ResultDialog owner;
}
