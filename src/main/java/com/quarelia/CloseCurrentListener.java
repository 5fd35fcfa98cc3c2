/*
 * Action listener that closes the current FullScreenWindow, passing true, and does nothing when
 * none is current.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseCurrentListener implements ActionListener {

	CloseCurrentListener(ActionOwner current) {
		this.owner = current;
	}

	final ActionOwner owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		FullScreenWindow c = FullScreenWindow.getCurrent();
		if (c!=null)
			c.close(true);
	}

}
