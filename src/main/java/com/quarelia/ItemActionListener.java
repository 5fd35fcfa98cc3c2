package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener implements ActionListener {

	final ViewContext2 target;
	final DeviceRef item;

	// Set when the listener hands the state of a check box to its option group instead
	final ItemCheckBox checkBox;
	final CheckableOptionGroup group;
	final Object value;

	// Set when the listener removes an item from a mode list (ModeListPanel's remove entry)
	final ModeListPanel list;
	final ModeItemOwner<?> listItem;

	ItemActionListener(final ViewContext2 target, final DeviceRef item) {
		this.target = target;
		this.item = item;
		this.checkBox = null;
		this.group = null;
		this.value = null;
		this.list = null;
		this.listItem = null;
	}

	ItemActionListener(final ModeListPanel list, final ModeItemOwner<?> listItem) {
		this.target = null;
		this.item = null;
		this.checkBox = null;
		this.group = null;
		this.value = null;
		this.list = list;
		this.listItem = listItem;
	}

	ItemActionListener(final ItemCheckBox checkBox, final CheckableOptionGroup group, final Object value) {
		this.target = null;
		this.item = null;
		this.checkBox = checkBox;
		this.group = group;
		this.value = value;
		this.list = null;
		this.listItem = null;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (this.group != null) {
			this.group.setItemSelected(this.value, this.checkBox.isSelected());
			return;
		}
		if (this.list != null) {
			this.list.removeItems(this.listItem);
			return;
		}
		this.target.selectDevice(this.item);
	}
}
