package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

class CheckBoxItemListener implements ItemListener {
	final SharedModeCheckBox owner;

	// Set when the listener updates a CheckBoxListPanel instead
	final CheckBoxListPanel panel;
	final String name;
	final JCheckBox checkBox;

	CheckBoxItemListener(SharedModeCheckBox owner) {
		this.owner = owner;
		this.panel = null;
		this.name = null;
		this.checkBox = null;
	}

	// Listen for item selection, and then update the CheckBoxListPanel.
	CheckBoxItemListener(final CheckBoxListPanel panel, final String name, final JCheckBox check_box) {
		this.owner = null;
		this.panel = panel;
		this.name = name;
		this.checkBox = check_box;
	}

	@Override
	public void itemStateChanged(final ItemEvent _e) {
		if (panel != null) {
			panel.updateAfterChange(name, checkBox.isSelected());
			return;
		}
		final MouseEvent me = owner.mouseHandler.getLastEvent();
		final boolean val = owner.isSelected();

		if (owner.shouldFireEvent() == false) {

			owner.removeItemListener(owner.itemListener);
			owner.setSelected(!val);
			owner.isSelected();
			owner.addItemListener(owner.itemListener);
			return;
		}

		owner.onMouseToggle(val, me);
	}
}
