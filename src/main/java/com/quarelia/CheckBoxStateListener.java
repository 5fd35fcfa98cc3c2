package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/* package */ class CheckBoxStateListener implements ItemListener {
	final CheckedPanel owner;
	
	/* package */ CheckBoxStateListener(CheckedPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// This method is called when checkbox is checked or unchecked
		owner.onSelectionChanged();
		owner.setCollapsed(e.getStateChange() == ItemEvent.SELECTED);
	}
}
