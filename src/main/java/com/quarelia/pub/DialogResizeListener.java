package com.quarelia.pub;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps the size that the user gives a scrollable dialog, so that it opens at that size next time. */
class DialogResizeListener extends ComponentAdapter {

	DialogResizeListener(final ScrollableDialogContent content) {
		this.content = content;
	}

	final ScrollableDialogContent content;

	@Override
	public void componentResized(final ComponentEvent e) {
		content.saveDialogSize(e.getComponent().getSize());
	}
}
