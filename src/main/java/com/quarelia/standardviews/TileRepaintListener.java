/*
 * Repaints its DataSetPanel's tile view on every change when that view is a
 * SelectingDataSetTileView, and refreshes its selection only once the change event is complete.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;

class TileRepaintListener extends BoundChangeHandler {

	final DataSetPanel owner84;

	TileRepaintListener(final DataSetPanel owner) {
		this.owner84 = owner;
	}

	@Override
	public void handle(final ChangeEvent2 e) {
		if (owner84.tileView instanceof SelectingDataSetTileView) {
			owner84.tileView.repaint();
			if (e.isComplete()) {
				((SelectingDataSetTileView) owner84.tileView).updateSelection();
			}
		}
	}
}
