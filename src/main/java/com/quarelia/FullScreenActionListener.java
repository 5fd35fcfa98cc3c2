package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FullScreenActionListener implements ActionListener {

	final FullScreenController target;

	FullScreenActionListener(FullScreenController target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		target.restoreMode();
	}
}
