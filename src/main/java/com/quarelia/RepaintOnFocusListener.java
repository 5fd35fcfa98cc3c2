/*
 * Repaints the owning lookup editor field whenever it gains or loses focus, so its painting
 * follows the focus state.
 */
package com.quarelia;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RepaintOnFocusListener implements FocusListener {
	final LookupEditorField owner;
	
	RepaintOnFocusListener(LookupEditorField owner) {
		this.owner = owner;
	}
	
	@Override
	public void focusGained(FocusEvent fe) {
		owner.repaint();
	}

	@Override
	public void focusLost(FocusEvent fe) {
		owner.repaint();
	}
}
