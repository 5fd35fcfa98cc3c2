/*
 * Mouse listener that, on each click no earlier listener has consumed, asks its owning view to
 * refresh the table row under the pointer.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowClickListener extends MouseAdapter {

	final PivotView owner;

	RowClickListener(PivotView owner) {

		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {

		if (e.isConsumed()) {
			return;
		}
		owner.refreshRow(owner.table.rowAtPoint(e.getPoint()));
	}

}
