/*
 * Keeps a bug report panel consistent: selecting an item unticks its no-report checkbox, and any
 * state change then refreshes the panel's buttons.
 */
package com.quarelia.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DeselectOnSelectListener implements ItemListener {
	final BugReportPanel owner;

	DeselectOnSelectListener(BugReportPanel parameterizedPanel) {
		this.owner = parameterizedPanel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				owner.noReportCheck.setSelected(false);
			}
			owner.updateButtons();
		} catch (Throwable t) {
			ErrorReporter2.report((ErrorReporter2) null, t);
		}
	}
}
