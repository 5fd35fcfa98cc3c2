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
}
