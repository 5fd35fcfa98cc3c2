package com.quarelia.pub;

import com.quarelia.BaseAction2;
import com.quarelia.DialogConstants;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ValidationException;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * The accept button of the file security dialog: it closes the dialog only while the settings of its panel are
 * valid; otherwise it shows what is wrong and the dialog stays open.
 */
class EditorAccessory extends BaseAction2 {

	final FileSecurityPanel panel;
	final Component owner;

	EditorAccessory(Color color, Color cancelColor, boolean checked, boolean visible, FileSecurityPanel panel, Component owner) {
		super(DialogConstants.OK_LABEL, color, checked, visible);
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	public boolean perform(ActionEvent e) {
		try {
			panel.buildSettings(true);
			return true;
		} catch (final ValidationException ex) {
			ErrorInfo.show(owner, ex);
			return false;
		}
	}
}
