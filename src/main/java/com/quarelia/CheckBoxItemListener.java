package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

class CheckBoxItemListener implements ItemListener {
	final SharedModeCheckBox owner;

	CheckBoxItemListener(SharedModeCheckBox owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(final ItemEvent _e) {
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
