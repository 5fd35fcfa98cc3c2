package com.quarelia;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Passes a press on a key of a key pad to the pad as the key's code and character.
 */
class KeyPadMouseHandler extends MouseAdapter {

	final KeyPadPanel owner;

	KeyPadMouseHandler(KeyPadPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		Component button = e.getComponent();
		if (button == null || !button.isEnabled()) {
			return;
		}
		Object key = owner.keysByComponent.get(button);
		if (key == null) {
			return;
		}
		Object keyChar = owner.charsByComponent.get(button);
		owner.handleKey(((Integer) key).intValue(), keyChar == null ? KeyEvent.CHAR_UNDEFINED : ((Character) keyChar).charValue());
	}
}
