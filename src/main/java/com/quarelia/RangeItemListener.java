package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the range of a range menu item (its unit and count) when the item is selected.
 */
public class RangeItemListener implements ItemListener {

	private final MenuController owner;
	private final int unit;
	private final int count;

	public RangeItemListener(MenuController owner, int unit, int count) {
		this.owner = owner;
		this.unit = unit;
		this.count = count;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			owner.saveValues(unit, count);
		}
	}
}
