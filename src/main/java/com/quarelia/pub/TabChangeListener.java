/*
 * On every tab change, refreshes the owner window's content through MinorWindow.update, passing
 * false.
 */
package com.quarelia.pub;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
	
	final OverlayPanel2 owner;

	TabChangeListener(OverlayPanel2 panel) {
		super();
		
		this.owner = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		MinorWindow.update(owner.window.getContent(), false);
	}

}
