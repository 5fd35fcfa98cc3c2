/*
 * Named Swing action that passes any firing on to the wrapped button's doClick, so the button's
 * own listeners run as they would for a real click.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

class ButtonClickAction extends AbstractAction {
	ButtonClickAction(String name, AbstractButton button) {
		super(name);
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent a) {
		this.button.doClick();
	}

	final AbstractButton button;
}
