package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

class TileRepaintListener extends ChangeHandler {

	final DataSetPanel owner84;

	TileRepaintListener(final DataSetPanel owner) {
		super();
		this.owner84 = owner;
	}

	@Override
	public void onChange(final ChangeEvent2 e) {
		if (owner84.tileView instanceof SelectingDataSetTileView) {
			owner84.tileView.repaint();
			if (isComplete()) {
				((SelectingDataSetTileView) owner84.tileView).updateSelection();
			}
		}
	}
}
