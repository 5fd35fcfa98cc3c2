/*
 * Ignores the event's contents and calls resetField on the panel it was built with.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder5 implements ActionListener {

	final ValueFieldPanel panel;
	
	ActionForwarder5(ValueFieldPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.resetField(); 		
	}
	
}
