/*
 * Mirrors a toggle's state into the owner panel's highlight: a selected state turns the highlight
 * on, and any other state change turns it off.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateHandler implements ItemListener {
	final ExpandablePanel owner;
	ItemStateHandler(ExpandablePanel owner) {
		this.owner = owner;
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean state = e.getStateChange()==ItemEvent.SELECTED;
		owner.setHighlighted( state );
	}
}
