package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxItemListener implements ItemListener {
	final ValueItem2 item;
	final Object value;
	final CheckBoxGroup group;
	CheckBoxItemListener(CheckBoxGroup group, ValueItem2 item, Object value) {
		this.group = group;
		this.item = item;
		this.value = value;
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		this.group.setItemSelected(item, value, item.isSelected());
	}
}
