/*
 * Gates an action on the owning dialog's selection: with none, perform shows the dialog's error
 * and returns false, and otherwise it returns true.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseAction2;

import java.awt.Color;
import java.awt.event.ActionEvent;

class GuardedAction extends BaseAction2 {

	final SelectionDialog owner;

	GuardedAction(String name, Color color, boolean gridlines, boolean strong, SelectionDialog dialog) {
		super(name, color, gridlines, strong);
		this.owner = dialog;
	}

	@Override
	public boolean perform(ActionEvent e) {
		if (owner.getSelection() == null) {
			owner.showError();
			return false;
		}
		return true;
	}
}
