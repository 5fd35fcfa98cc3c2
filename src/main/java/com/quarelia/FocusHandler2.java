package com.quarelia;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * {@link FocusListener} for updating the colour as the hex value as user changes focus.
 */
class FocusHandler2 implements FocusListener {

	final ColourPickerPanel o;
	
	FocusHandler2(ColourPickerPanel o) {
		this.o = o;
	}
	
	@Override public void focusGained(FocusEvent e) {
	}

	@Override public void focusLost(FocusEvent e) {
		o.applyHexField();        				
	}
}
