package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Repaints the text of a {@link ForecastController} in the colours of its new
 * state when its check box is ticked or cleared (an unticked row is shown greyed).
 */
class ItemEventListener2 implements ItemListener {

	final ForecastController tile;

	ItemEventListener2(ForecastController tile) {
		this.tile = tile;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		tile.refreshColors();
	}
}
