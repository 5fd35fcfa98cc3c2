/*
 * Forwards every action event to host.fire(), ignoring the event itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener5 implements ActionListener {

	final Host host;
	
	ForwardingActionListener5(Host host) {
		this.host = host;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		host.fire();
	}
}
