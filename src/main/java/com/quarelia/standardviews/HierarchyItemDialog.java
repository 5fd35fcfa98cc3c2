package com.quarelia.standardviews;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the sort level and the priority (index) of an item of a {@link HierarchyEditor}
 * (HierarchyEditorDialog.editProperties): the two numbers, each in a spinner, with OK and Cancel; it is answered
 * when it is made.
 */
class HierarchyItemDialog {

	private final SpinnerNumberModel level;

	private final SpinnerNumberModel index;

	private final boolean confirmed;

	HierarchyItemDialog(Dialog owner, Component parent, int level, int index) {
		this.level = new SpinnerNumberModel(level, Math.min(0, level), Integer.MAX_VALUE, 1);
		this.index = new SpinnerNumberModel(index, Math.min(0, index), Integer.MAX_VALUE, 1);
		Object[] fields = { new JSpinner(this.level), new JSpinner(this.index) };
		int answer = JOptionPane.showConfirmDialog(parent, fields, owner.getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		this.confirmed = answer == JOptionPane.OK_OPTION;
	}

	/** Whether the user answered OK. */
	boolean isConfirmed() {
		return confirmed;
	}

	int getLevel() {
		return level.getNumber().intValue();
	}

	int getIndex() {
		return index.getNumber().intValue();
	}
}
