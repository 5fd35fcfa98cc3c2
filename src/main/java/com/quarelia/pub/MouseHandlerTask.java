package com.quarelia.pub;

import java.awt.Window;

/**
 * Shows a change of a mouse option (MouseHandler2) in the windows of the program: each window that is shown is
 * painted again, on the event thread, with the option's new value in force.
 */
class MouseHandlerTask implements Runnable {

	final MouseHandler2 option;

	MouseHandlerTask(final MouseHandler2 option) {
		this.option = option;
	}

	@Override
	public void run() {
		for (final Window window : Window.getWindows()) {
			if (window.isShowing()) {
				window.repaint();
			}
		}
	}
}
