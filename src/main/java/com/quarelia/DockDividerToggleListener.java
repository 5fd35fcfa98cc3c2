/*
 * Forwards an action event to the divider's container so it toggles that divider's collapse state,
 * using the expanded flag fixed when the listener is built.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DockDividerToggleListener implements ActionListener {
	
	private boolean expanded;
	final IDockDivider divider;
	
	DockDividerToggleListener(IDockDivider divider, boolean expanded) {
		this.divider = divider;
		this.expanded = expanded;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		divider.container.toggleCollapse(divider, expanded);
	}
	
}
