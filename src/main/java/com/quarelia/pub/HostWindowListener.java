package com.quarelia.pub;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens to the dialog that a minor window floats in: once the dialog is closed, the window floats in it no more.
 */
class HostWindowListener extends WindowAdapter {

	final RevalidateRunnable owner;

	HostWindowListener(RevalidateRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		if (owner.pdw.getDialog() == owner.dsw) {
			owner.pdw.setHost((com.quarelia.ComponentWindow) null);
		}
	}
}
