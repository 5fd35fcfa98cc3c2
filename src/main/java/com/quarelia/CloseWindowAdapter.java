package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowAdapter extends WindowAdapter {
	final FullScreenManager owner;

	CloseWindowAdapter(final FullScreenManager owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.close(true);
	}
}
