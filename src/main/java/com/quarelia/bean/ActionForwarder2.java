/*
 * Forwards every action event, such as a button press or menu choice, to the panel's editSelected
 * and ignores the event's own details.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener {

	final ItemListPanel target;
	
	ActionForwarder2(ItemListPanel target) {
		this.target = target;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		target.editSelected();
	}	
	
}
