/*
 * On each change event, refreshes the pivot view if needed, updates its row header, repaints, then
 * scrolls to the cell, in that order.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeEventListener;

class ViewRefresher3 implements ChangeEventListener {
	final PivotView view;
	ViewRefresher3(PivotView view) {
		this.view = view;
	}
	@Override
	public void handle(ChangeEvent2 event) {
		view.refreshIfNeeded();
		view.updateRowHeader();
		view.repaint();
		view.scrollToCell();
	}
}
