/*
 * Item listener that works in one of three modes, chosen by its constructor: it forwards changes
 * to a CheckBoxGroup, to a CheckBoxListPanel, or to a SharedModeCheckBox. In the last mode the
 * owner may veto a toggle.
 */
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

	// Set when the listener selects a value of a CheckBoxGroup instead
	final CheckBoxGroup group;
	final ValueItem2 item;
	final Object value;

	CheckBoxItemListener(SharedModeCheckBox owner) {
		this.owner = owner;
		this.panel = null;
		this.name = null;
		this.checkBox = null;
		this.group = null;
		this.item = null;
		this.value = null;
	}

	// Listen for item selection, and then update the CheckBoxListPanel.
	CheckBoxItemListener(final CheckBoxListPanel panel, final String name, final JCheckBox check_box) {
		this.owner = null;
		this.panel = panel;
		this.name = name;
		this.checkBox = check_box;
		this.group = null;
		this.item = null;
		this.value = null;
	}

	CheckBoxItemListener(CheckBoxGroup group, ValueItem2 item, Object value) {
		this.owner = null;
		this.panel = null;
		this.name = null;
		this.checkBox = null;
		this.group = group;
		this.item = item;
		this.value = value;
	}

	@Override
	public void itemStateChanged(final ItemEvent _e) {
		// The group mode is checked first, then the panel mode. Only when neither is set is owner
		// used.
		if (group != null) {
			this.group.onBoxChanged(item, value, item.isSelected());
			return;
		}
		if (panel != null) {
			panel.updateAfterChange(name, checkBox.isSelected());
			return;
		}
		// The pending mouse event is taken before any veto, so a rejected toggle still uses it up.
		final MouseEvent me = owner.mouseHandler.takePending();
		final boolean val = owner.isSelected();

		if (owner.shouldFireEvent() == false) {

			// The listener is taken off while the selection is reverted, so the revert does not
			// come back into this method.
			owner.removeItemListener(owner.itemListener);
			owner.setSelected(!val);
			owner.isSelected();
			owner.addItemListener(owner.itemListener);
			return;
		}

		// Hands the new selection and the mouse event that caused it to the owner.
		owner.onMouseToggle(val, me);
	}
}
