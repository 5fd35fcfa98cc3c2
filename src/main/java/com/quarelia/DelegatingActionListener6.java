/*
 * Sends every action event to the target panel's editObject method, ignoring the event's own
 * contents.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener6 implements ActionListener {

	final ExpressionEditorPanel target;

	DelegatingActionListener6(ExpressionEditorPanel target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		target.editObject();
	}
}
