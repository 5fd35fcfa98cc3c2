package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FullScreenActionListener implements ActionListener {

	final FullScreenWindow target;

	FullScreenActionListener(FullScreenWindow target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		target.restoreMode();
	}
}
