package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
	final ViewController controller;
	ToolbarActionListener(ViewController viewController) {
		controller = viewController;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (controller.context.current().getAppContext() instanceof AppContext2)
			((AppContext2)controller.context.current().getAppContext()).suspend();
	}
}
