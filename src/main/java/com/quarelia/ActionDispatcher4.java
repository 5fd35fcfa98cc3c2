/*
 * Swing listener that, on any action event, has the source panel's controller invoke the target
 * entry's action.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher4 implements ActionListener {
	final ItemPanel source;
	final ActionEntry target;
	ActionDispatcher4(ItemPanel source, ActionEntry target) {
		this.source = source;
		this.target = target;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		source.controller.invoke(target.action);
	}
}
