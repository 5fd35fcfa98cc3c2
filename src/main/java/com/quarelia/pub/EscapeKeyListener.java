/*
 * Key listener that closes the action panel's popup when Escape (key code 0x1B) is pressed, an
 * action is set, and the owner's hoverEnabled flag is true.
 */
package com.quarelia.pub;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {
	EscapeKeyListener(PreviewPanel owner, AppContext2 action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if ((e.getKeyCode() == 0x1bL) && (this.action != null) && (this.owner.hoverEnabled)) {
			this.action.getPanel().getPopupManager().closePopup();
		}
	}

	final AppContext2 action;
	final PreviewPanel owner;
}
