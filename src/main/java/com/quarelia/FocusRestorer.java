package com.quarelia;

import java.awt.Window;

/**
 * Gives the focus back to a main window that its controller has just shown again (after changing whether it may
 * take the focus), once the window is on the screen.
 */
class FocusRestorer implements Runnable {

	final ChildWindowController owner;

	final Window window;

	FocusRestorer(ChildWindowController owner, Window window) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void run() {
		if (window.isShowing() && window.getFocusableWindowState()) {
			window.toFront();
			window.requestFocus();
		}
	}
}
