/*
 * Relays every action event to the owning page: the event itself is ignored, and owner.editZones()
 * runs for each one.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {

	final AlertsZonesPage owner;
	
	ForwardingActionListener(AlertsZonesPage owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.editZones();                
	}
	
}
