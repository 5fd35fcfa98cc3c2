package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds an item pasted from the clipboard to an item list, after the user has edited it.
 */
class CopyItemListener implements ActionListener {

	final ItemListPanel owner;
	final ObjectPicker picker;

	CopyItemListener(ItemListPanel owner, ObjectPicker picker) {
		this.owner = owner;
		this.picker = picker;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Bean bean = picker.pasteFromClipboard(owner);
		if (bean == null) {
			return;
		}
		owner.insertItem(bean);
	}
}
