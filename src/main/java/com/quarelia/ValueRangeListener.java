package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the range and text controls of an expression editor as its value choice is picked or left.
 */
class ValueRangeListener implements ItemListener {

	final ExpressionEditorPanel owner;

	ValueRangeListener(ExpressionEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.updateEnabledStates();
	}
}
