/*
 * Routes each action event it receives to the handleAction method of the panel given at
 * construction; the event object itself is not passed on.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener{
	
final PreferencesPanel panelInstance;
	
	PanelActionListener(PreferencesPanel panel){
		this.panelInstance = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.panelInstance.handleAction();
		
	}
	
}
