package com.quarelia.pub;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Item listener that collapses the header panel when an item becomes selected while the panel is
 * enabled; deselection is ignored.
 */
class SelectionListener implements ItemListener {
	SelectionListener(HeaderPanel headerPanel) {
		this.panel=headerPanel;
	}
	final HeaderPanel panel;


	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange()==ItemEvent.SELECTED && panel.enabled) panel.setExpanded(false);
	}
	
}
