/*
 * Forwards every action event to the NameEditor given at construction by calling its
 * applyIfChanged(true).
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder6
		implements
		ActionListener {
	final NameEditor $_this;

	ActionForwarder6(NameEditor nameEditor) {
		this.$_this = nameEditor;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.$_this.applyIfChanged(true);
	}
}
