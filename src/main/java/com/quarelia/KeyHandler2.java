package com.quarelia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The keys of an {@link ActionTarget}: Enter starts editing its caption or commits the edit, Escape cancels the edit.
 */
class KeyHandler2 extends KeyAdapter {

	final ActionTarget host;

	KeyHandler2(ActionTarget host) {
		this.host = host;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			if (host.isEditing()) {
				host.endEditingSuccessfully();
			} else {
				host.startEditing();
			}
			e.consume();
			break;
		case KeyEvent.VK_ESCAPE:
			if (host.isEditing()) {
				host.cancelEdit();
				e.consume();
			}
			break;
		default:
			break;
		}
	}
}
