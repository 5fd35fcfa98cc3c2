package com.quarelia.standardviews;


import com.quarelia.BooleanSetting;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckItemListener implements ItemListener {
	final BooleanSetting setting;
	final SettingRefresher refresher;
	final ColourEffectsPanel listenerOwner;

	CheckItemListener(final ColourEffectsPanel listenerOwner, final BooleanSetting setting, final SettingRefresher refresher) {
		this.listenerOwner = listenerOwner;
		this.setting = setting;
		this.refresher = refresher;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		final boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		setting.setValue(selected);
		refresher.refresh(setting);
		listenerOwner.setAutoColours(selected);
	}
}
