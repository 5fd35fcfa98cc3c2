package com.quarelia;

import java.awt.Color;
import java.awt.event.ActionEvent;

/**
 * The button that confirms the date and time pattern dialog (DateTimePatternPanel): it accepts only when the
 * pattern that the panel holds reads as a date format, and otherwise tells why and keeps the dialog open.
 */
class ViewRepositoryImpl extends BaseAction2 {

	final DateTimePatternPanel panel;

	ViewRepositoryImpl(Color color, DateTimePatternPanel panel) {
		super(DialogConstants.OK_LABEL, color, true, true);
		this.panel = panel;
	}

	@Override
	public boolean perform(ActionEvent ev) {
		try {
			panel.getValue().createFormat();
			return true;
		} catch (IllegalArgumentException e) {
			Dialogs.showError(panel, e.getMessage());
		}
		return false;
	}
}
