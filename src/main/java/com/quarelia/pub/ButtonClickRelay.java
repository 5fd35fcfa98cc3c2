/*
 * Forwards every action event to the owner by programmatically clicking its fifth button, running
 * that button's handlers.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonClickRelay implements ActionListener {
	
	final ViewToolbar owner;
	
	ButtonClickRelay(final ViewToolbar owner) {
		this.owner = owner;
	}

    @Override
    public void actionPerformed(final ActionEvent e) {
    	owner.fifthButton.doClick();
    }
}
