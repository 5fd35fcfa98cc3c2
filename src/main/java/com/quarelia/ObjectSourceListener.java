package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the controls of an expression editor that belong to the chosen source.
 */
class ObjectSourceListener implements ItemListener {

	final ExpressionEditorPanel owner;

	ObjectSourceListener(ExpressionEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.updateEnabledStates();
	}
}
