/*
 * Hands every action event to the stored language chooser so it recomputes its combo state; the
 * event's details are never read.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener3 implements ActionListener {

	final LanguageChooser target;
	
	ForwardingActionListener3(LanguageChooser s) {
		this.target = s;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		target.updateComboState();
	}
	
}
