/*
 * On each action event, reapplies modes to the data table of the menu's view, using that same
 * view.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {
	
	final ModesMenu menu;
	
	OpenActionListener(ModesMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		TemplateListener.applyModes(menu.view.getDataTable(), menu.view);
	}
}
