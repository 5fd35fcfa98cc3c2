/*
 * Action listener that opens the mode menu's settings each time the bound action fires.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction2 implements ActionListener {

	RefreshAction2(ModeMenu modeMenu) {
		this.menu=modeMenu;
	}
	final ModeMenu menu;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		menu.openSettings();
	}

}
