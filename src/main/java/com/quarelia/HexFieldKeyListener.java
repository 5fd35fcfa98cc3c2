package com.quarelia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * {@link java.awt.event.KeyListener} for updating the colour from the hex value as the user types it (Enter and
 * the loss of focus apply it too, through the panel's action and focus listeners).
 */
class HexFieldKeyListener extends KeyAdapter {

	final ColourPickerPanel o;

	HexFieldKeyListener(ColourPickerPanel o) {
		this.o = o;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		o.applyHexField();
	}
}
