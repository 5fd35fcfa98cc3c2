package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleItemListener implements ItemListener {
	final ItemPanel2 owner;
	
	ToggleItemListener(ItemPanel2 owner) {
		this.owner = owner;
	}


	@Override
    public void itemStateChanged(ItemEvent e) {
		final boolean sortByFreq = (e.getStateChange() == ItemEvent.SELECTED);
		SettingsHelper.setSortByFreq(this.owner.getTarget(), ItemPanel2.getValueModel(owner), sortByFreq, null);
    }
}
