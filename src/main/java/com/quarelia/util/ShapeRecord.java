package com.quarelia.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** The window of the problem report ({@link BugReportPanel}) is being closed: as its cancel button (see {@link CancelAction}). */
class ShapeRecord extends WindowAdapter {

	final BugReportPanel owner;

	ShapeRecord(BugReportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		try {
			owner.cancelButton.doClick();
		} catch (Throwable t) {
			ErrorReporter2.report((ErrorReporter2) null, t);
		}
	}
}
