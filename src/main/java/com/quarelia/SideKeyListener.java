package com.quarelia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Keys of the in-place editor of one end of a range slider: Tab commits the value and closes the editor. */
class SideKeyListener extends KeyAdapter {

	final DateLabelOverlay owner;

	final Side side;

	SideKeyListener(DateLabelOverlay owner, Side side) {
		this.owner = owner;
		this.side = side;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_TAB) {
			e.consume();
			owner.closeEditor();
		}
	}
}
