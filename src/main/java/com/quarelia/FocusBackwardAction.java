/*
 * Swing action that moves keyboard focus from the event's source component to the previous
 * component in traversal order.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FocusBackwardAction extends AbstractAction {
	FocusBackwardAction(String name) {
		super(name);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		Component c = (Component) e.getSource();
		c.transferFocusBackward();
	}
}
