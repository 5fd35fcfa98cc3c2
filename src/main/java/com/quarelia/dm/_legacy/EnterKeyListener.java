/*
 * Calls the owner's applyFilter when Enter is pressed, but only while the owner's apply button is
 * enabled.
 */
package com.quarelia.dm._legacy;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter{

	final FilterPanel2 owner;

	EnterKeyListener(FilterPanel2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent keyevent) {
		if(keyevent.getKeyCode() == KeyEvent.VK_ENTER && owner.applyButton.isEnabled())
			owner.applyFilter();
	}
}
