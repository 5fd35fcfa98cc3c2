package com.quarelia;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RepaintOnFocusListener implements FocusListener {
	final LookupComboBox$2 owner;
	
	RepaintOnFocusListener(LookupComboBox$2 owner) {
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
