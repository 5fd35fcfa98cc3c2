package com.quarelia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Timer;

/**
	Implements type-ahead selection using the owner's model.
*/
class TypeAheadKeyListener extends KeyAdapter {
	
	
	@Override
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (c == '\0') return;
		
		if (!isTypeable(e)) return;

		if (typed == null) typed = "";
		typed += c;
		resetTimer.restart();
		
		Object s = owner.model.findItemStartingWith(typed);
		if (s == null) return;
		
		owner.model.setValue(s);
	}
	private boolean isTypeable(KeyEvent e) {
		if (e.isAltDown()) {
			return false;
			}
		else if (e.isControlDown()) {
			return false;
			}
		else if (e.isMetaDown()) {
			return false;
			}
		else {
			return true;
			}
	}


	TypeAheadKeyListener(ListComboBox comboBox) {
		owner = comboBox;
		resetTimer.setRepeats(false);
		}

	
	final ListComboBox owner;
	private final Timer resetTimer = new Timer(1600, new ClearingActionListener(this));
	
	/**
		Can be null if not during a typing sequence. If a non-null, the current prefix
		that has been typed.
	*/
	String typed = null;
	
}
