/*
 * Selects all text of a text component when it gains focus; focus events from other component
 * types are ignored.
 */
package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

class SelectAllOnFocus extends FocusAdapter {
	@Override
	public void focusGained(FocusEvent e) {
		if (e.getComponent() instanceof JTextComponent) {
			((JTextComponent)e.getComponent()).selectAll();
		}
	}
}
