package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ValidationException;

/**
 * The select button of a {@link SelectionDialogPanel}: it closes the dialog only once the panel
 * gives a valid selection, else it shows what is wrong.
 */
public class ListConverter2 extends BaseAction2 {

	final SelectionDialogPanel panel;
	final Component parent;

	public ListConverter2(String text, SelectionDialogPanel panel, Component parent) {
		super(text, DialogConstants.OK, true, true);
		this.panel = panel;
		this.parent = parent;
	}

	@Override
	public boolean perform(ActionEvent e) {
		try {
			panel.getResult();
			return true;
		} catch (ValidationException ex) {
			ErrorInfo.show(parent, ex);
			return false;
		}
	}
}
