package com.quarelia.pub;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener that runs the refresh dialog's timer only while the window is open and disposes
 * the dialog when it is closed.
 */
class DocsContext extends WindowAdapter {

	DocsContext(RefreshDialog d) {
		this.dialog=d;
	}
	final RefreshDialog dialog;

	@Override
	public void windowOpened(WindowEvent e) {
		dialog.refreshTimer.start();
	}
	@Override
	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
		// Disposing fires windowClosed, which stops the timer.
		dialog.dispose();
	}
	@Override
	public void windowClosed(WindowEvent e) {
		dialog.refreshTimer.stop();
	}	
	
}
