/*
 * Action listener that calls lockBase on its owning ItemPanel2 for every event, ignoring the event
 * details.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener7 implements ActionListener {
    
    final ItemPanel2 owner;
	RefreshActionListener7(ItemPanel2 owner) {	this.owner = owner;	}

	public void actionPerformed(ActionEvent ae) {
    	owner.lockBase();
	}
	
}
