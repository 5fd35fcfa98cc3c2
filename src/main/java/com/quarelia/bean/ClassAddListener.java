package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds an item read from a file to an item list, after the user has edited it.
 */
class ClassAddListener implements ActionListener {

	final ItemListPanel owner;
	final ObjectPicker picker;

	ClassAddListener(ItemListPanel owner, ObjectPicker picker) {
		this.owner = owner;
		this.picker = picker;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Bean bean = picker.pickValue(owner);
		if (bean == null) {
			return;
		}
		owner.insertItem(bean);
	}
}
