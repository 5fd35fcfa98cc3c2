package com.quarelia.standardviews;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Turns the colour of a node row on or off with its check box: the swatch follows the box and the colour is stored. */
class ColourCheckListener implements ItemListener {
	final ColourCheckRow row;
	final ColourEffectsPanel listenerOwner;

	ColourCheckListener(final ColourCheckRow row, final ColourEffectsPanel listenerOwner) {
		this.row = row;
		this.listenerOwner = listenerOwner;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		row.swatch.setEnabled(row.checkBox.isSelected());
		row.applyColour();
	}
}
