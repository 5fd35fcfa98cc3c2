/*
 * Ties a frame's window lifecycle to the ThreadStateRegistry paused flag and the frame's refresh
 * timer. Opening sets the flag and starts the timer, closing hides and disposes the frame, and the
 * closed event that follows clears the flag and stops the timer.
 */
package com.quarelia.pub;

import com.quarelia.util.ThreadStateRegistry;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AppWindowListener extends WindowAdapter {

	final MainFrame frame;

	AppWindowListener(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowOpened(final WindowEvent e) {
		ThreadStateRegistry.instance.setPaused(true);
		frame.refreshTimer.start();
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		this.frame.setVisible(false);
		this.frame.dispose();
	}

	@Override
	public void windowClosed(final WindowEvent e) {
		ThreadStateRegistry.instance.setPaused(false);
		frame.refreshTimer.stop();
	}

}
