/*
 * Passes every item selection change it hears on to the panel's type-restriction update, without
 * reading the event itself.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener3 implements ItemListener {
	final ExpressionEditorPanel panel;

	ItemChangeListener3(ExpressionEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		panel.updateTypeRestrictions();
	}
}
