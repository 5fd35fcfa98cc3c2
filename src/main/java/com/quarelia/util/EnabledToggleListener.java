package com.quarelia.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The log file check box of the problem report ({@link BugReportPanel}) was switched: the option to scramble the file
 * can be chosen only while the file is sent (as {@link BugReportPanel#updateCheckStates()} sets it).
 */
class EnabledToggleListener implements ItemListener {

	final BugReportPanel owner;

	EnabledToggleListener(BugReportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		try {
			owner.scrambleFileCheck.setEnabled(owner.sendFileCheck.isEnabled() && owner.sendFileCheck.isSelected());
		} catch (Throwable t) {
			ErrorReporter2.report((ErrorReporter2) null, t);
		}
	}
}
