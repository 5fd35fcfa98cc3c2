package com.quarelia.pub;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * The action that the key strokes of an about dialog's button run: it clicks the button.
 */
class ShortcutAction extends AbstractAction {

	final AboutDialog owner;
	final JButton button;

	ShortcutAction(AboutDialog owner, String title, JButton button) {
		super(title);
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		button.doClick();
	}
}
