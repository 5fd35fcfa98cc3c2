package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens to the window of a dialog's button bar: the bar is painted in its active or inactive colours as the
 * window is, so it is repainted when that changes, and closing the window clicks the bar's escape button, as
 * the Escape key does.
 */
class ButtonBarWindowListener extends WindowAdapter {

	final DialogButtonBar bar;

	ButtonBarWindowListener(DialogButtonBar bar) {
		this.bar = bar;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		bar.clickEscapeButton();
	}

	@Override
	public void windowActivated(WindowEvent e) {
		bar.repaint();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		bar.repaint();
	}
}
