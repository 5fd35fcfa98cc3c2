package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The TAB action of a text area that moves the focus to the next component (the forward
 * counterpart of {@link FocusBackwardAction}).
 */
class ThreadingMode extends AbstractAction {
	ThreadingMode(String name) {
		super(name);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		Component c = (Component) e.getSource();
		c.transferFocus();
	}
}
