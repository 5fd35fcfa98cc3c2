package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import com.quarelia.util.ValidationException;

/**
 * The button that confirms the open dialog of the source chooser: it accepts only when the panel holds a valid
 * resource, and otherwise tells why and keeps the dialog open.
 */
class ResourceStore extends BaseAction2 {

	final UrlEntryPanel panel;
	final Component parent;

	ResourceStore(Color color, UrlEntryPanel panel, Component parent) {
		super(DialogConstants.OK_LABEL, color, true, true);
		this.panel = panel;
		this.parent = parent;
	}

	@Override
	public boolean perform(ActionEvent ev) {
		try {
			panel.getResource();
			return true;
		} catch (ValidationException e) {
			Dialogs.showError(parent, e.getMessage());
		}
		return false;
	}
}
