package com.quarelia.pub;

import com.quarelia.BooleanToggle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Item listener that enables the first toggle only while the second or third toggle is selected,
 * re-checking both on any item change instead of reading the event.
 */
class EnableStateListener implements ItemListener {

	EnableStateListener(DesktopAppMenuPanel desktopAppMenuPanel, BooleanToggle enabler, BooleanToggle onRadio, BooleanToggle offRadio) {
		this.owner=desktopAppMenuPanel;
		this.first=enabler;
		this.second=onRadio;
		this.third=offRadio;
	}
	final DesktopAppMenuPanel owner;
	final BooleanToggle first;
	final BooleanToggle second;
	final BooleanToggle third;
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		first.setEnabled(second.isSelected() || third.isSelected());
		
	}

}
