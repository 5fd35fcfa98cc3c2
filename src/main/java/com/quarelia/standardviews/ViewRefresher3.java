package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeEventListener;

class ViewRefresher3 extends ChangeEventListener {
	final PivotView view;
	ViewRefresher3(PivotView view) {
		this.view = view;
	}
	@Override
	public void changed(ChangeEvent2 event) {
		view.refreshIfNeeded();
		view.updateRowHeader();
		view.repaint();
		view.scrollToCell();
	}
}
