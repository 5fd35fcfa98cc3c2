package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import com.quarelia.util.AppException;
import com.quarelia.util.ErrorInfo;

/**
 * The add button of an {@link ExpressionWizard}: it closes the wizard only once a source and at least
 * one column are chosen, else it shows what is missing.
 */
class ItemRenderer2 extends BaseAction2 {

	final ExpressionWizard wizard;
	final Component parent;

	ItemRenderer2(String text, Color color, boolean checked, boolean visible, ExpressionWizard wizard, Component parent) {
		super(text, color, checked, visible);
		this.wizard = wizard;
		this.parent = parent;
	}

	@Override
	public boolean perform(ActionEvent e) {
		try {
			wizard.validateSelection();
			return true;
		} catch (AppException ex) {
			ErrorInfo.show(parent, ex);
			return false;
		}
	}
}
