/*
 * Action listener that asks the refresh dialog to refresh each time the bound action fires.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction implements ActionListener {

	CloseAction(RefreshDialog dialog) {
		this.dialog=dialog;
	}
	final RefreshDialog dialog;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.refresh();
	}
}
