package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.MenuSelectionManager;

//need this so that when you close a menu by clicking on the arrow, 
//it sends the click to the underlying button
class ClickThroughAction extends AbstractAction {

	final JButton button;

	ClickThroughAction(JButton button) {
		this.button=button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd=MenuCommands.getCurrentCommand();
		if (WindowPositioner.isMenuOpen()) {
			// if there is a menu open, clear it
			MenuSelectionManager.defaultManager().clearSelectedPath();
			if (cmd!=null) return;
		}
		button.doClick();
	}
	
}
