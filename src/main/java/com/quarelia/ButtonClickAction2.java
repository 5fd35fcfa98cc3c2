/*
 * Swing action that carries a display label and, when performed, calls doClick on the wrapped
 * button, so the button can be triggered from elsewhere.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

class ButtonClickAction2 extends AbstractAction {
	final AbstractButton button;

	ButtonClickAction2(String text, AbstractButton button) {
		this.button = button;
		// "Name" is the key behind Action.NAME, so menus and buttons built from this action show
		// the given text.
		super.putValue("Name", text);
	}

	@Override
	public void actionPerformed(ActionEvent avt) {
		this.button.doClick();
	}
}
