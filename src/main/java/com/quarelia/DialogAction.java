package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ValidationException;

/**
 * The export button of an {@link ExportFileDialog}: it closes the dialog only once a file and at least
 * one column are chosen, else it shows what is missing. Made without an export panel, it is a plain option
 * of a dialog that closes it.
 */
public class DialogAction extends BaseAction2 {

	final ExportFileDialog panel;
	final Component parent;

	DialogAction(String text, Color color, boolean checked, boolean visible, ExportFileDialog panel, Component parent) {
		super(text, color, checked, visible);
		this.panel = panel;
		this.parent = parent;
	}

	public DialogAction(String text, Color color, boolean checked, boolean visible) {
		this(text, color, checked, visible, null, null);
	}

	@Override
	public boolean perform(ActionEvent e) {
		if (panel == null) {
			return super.perform(e);
		}
		try {
			panel.validateInput();
			return true;
		} catch (ValidationException ex) {
			ErrorInfo.show(parent, ex);
			return false;
		}
	}
}
