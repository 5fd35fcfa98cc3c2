package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows or hides the text tools when the toggle's selection changes.
 */
class ToggleListener2 implements ItemListener {

	/** Owner of the toggle state. */
	final TextDisplayHeader target;

	/** Bind toggle listener to menu instance. */
	ToggleListener2(TextDisplayHeader menu) {
		this.target = menu;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		boolean visible = event.getStateChange() == ItemEvent.SELECTED;
		this.target.setTextToolsShown(visible);
	}
}
