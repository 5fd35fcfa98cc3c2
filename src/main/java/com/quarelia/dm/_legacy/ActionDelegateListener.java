/*
 * Forwards every action event to the held ResourceChooser by calling its updateVisibility,
 * whatever the event's details.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener implements ActionListener {

	ActionDelegateListener(final ResourceChooser kt) {
		target = kt;
	}
    final ResourceChooser target;
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		target.updateVisibility();
	}

}
