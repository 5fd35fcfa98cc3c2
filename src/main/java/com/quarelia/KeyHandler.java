package com.quarelia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of a {@link FullScreenWindow}: the arrow, space, Home and End keys move through its items (the modes of
 * {@link FullScreenWindow#isModeEnabled}), Escape closes it.
 */
class KeyHandler extends KeyAdapter {

	final FullScreenWindow owner;

	KeyHandler(FullScreenWindow owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ESCAPE:
			owner.close(true);
			break;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_SPACE:
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_END:
		case KeyEvent.VK_HOME:
			owner.changeMode(e.getKeyCode());
			break;
		default:
			break;
		}
	}
}
