package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OwnerClickAdapter extends MouseAdapter {
	final PivotView owner;
	OwnerClickAdapter(PivotView view) {
		super();
		owner = view;
	}
	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.isConsumed()) return;
		owner.refreshRow(owner.viewState.cursor.row);
	}

	/** Whether the corner cell of the totals (the last row's last column) is selected. */
	boolean isCornerSelected() {
		return owner.table.isCellSelected(owner.viewState.rowAxis.count, owner.viewState.columnAxis.count);
	}
}
