/*
 * Window listener that attaches the content's resize listener to its root pane when the window
 * opens.
 */
package com.quarelia.pub;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RootPaneListener extends WindowAdapter {

	RootPaneListener(ScrollableDialogContent content) {
		this.content=content;
	}
	final ScrollableDialogContent content;

	@Override
	public void windowOpened(WindowEvent e) {
		// Removing first keeps a single registration if the window opens more than once, since
		// Swing adds duplicate listeners again.
		content.getRootPane().removeComponentListener(content.resizeListener);
		content.getRootPane().addComponentListener(content.resizeListener);
	}
}
