/*
 * Action that applies the value held by a provider selection panel and reports failures to the
 * user instead of passing them on.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.Dialogs;
import com.quarelia.ProviderSelectionPanel;
import com.quarelia.util.UserException;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

class ErrorReportingAction extends BaseAction2 {
	final ProviderSelectionPanel saver;
	final Component parent;
	
	ErrorReportingAction(final String text, final Color color, final boolean use, final boolean needsComponentIsVisible, final ProviderSelectionPanel saver, final Component parent) {
		super(text, color, use, needsComponentIsVisible);
		this.saver = saver;
		this.parent = parent;
	}
	
	@Override
	public boolean perform(final ActionEvent e) {
		try {
			this.saver.getValue().apply();
			return true;
		}
		catch (UserException ue) {
			// A UserException from either getValue or apply is shown as an information dialog over
			// parent, and perform then returns false instead of true.
			Dialogs.showInformation(this.parent, ue.getMessage());
			return false;
		}
	}
}
