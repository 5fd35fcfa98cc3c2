/*
 * When the window is closing, leaves full-screen mode on the stored device and hides the
 * full-screen frame. It then puts the saved content pane back on the owner's count frame and
 * restores that frame's earlier extended state if it is iconified.
 */
package com.quarelia.pub;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class FullScreenCloseListener extends WindowAdapter {
	final GraphicsDevice graphicsDevice;
	final JFrame frame;
	final Container contentPane;
	final Measure3 owner;

	FullScreenCloseListener(Measure3 actionContext2, GraphicsDevice graphicsDevice, JFrame frame, Container contentPane, int prevState) {
		this.owner = actionContext2;
		this.graphicsDevice = graphicsDevice;
		this.frame = frame;
		this.contentPane = contentPane;
		this.prevState = prevState;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Leave full screen and reinstate the original content pane
		graphicsDevice.setFullScreenWindow(null);
		frame.setVisible(false);
		owner.count.setContentPane(contentPane);
		// Only an iconified frame is reset to prevState; any other state is left as it is.
		if (owner.count.getExtendedState() == Frame.ICONIFIED) owner.count.setExtendedState(prevState);
	}
    final int prevState;
}
