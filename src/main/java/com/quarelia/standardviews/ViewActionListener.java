/*
 * Each action event, whatever its source or content, applies the CUSTOM layout mode's value to the
 * alerts model through LayoutMode's shared handler; the owner panel is kept but not read here.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.LayoutMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewActionListener implements ActionListener {
	final AlertsPanelView model;
	final SettingsPanel owner;
	
	ViewActionListener( SettingsPanel host, AlertsPanelView model ) {
		this.owner = host;
		this.model = model;
	}

	
	@Override
	public void actionPerformed(ActionEvent ae) {
		String action = LayoutMode.CUSTOM.getValue();
		LayoutMode.handler.apply(model, action);
	}
}
