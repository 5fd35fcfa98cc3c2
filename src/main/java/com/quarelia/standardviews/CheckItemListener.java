/*
 * Passes a check box toggle on: SELECTED turns auto colours on for the ColorTarget, and any other
 * state turns them off. ViewSettings then refreshes that target, and the owning ColourEffectsPanel
 * gets the same flag.
 */
package com.quarelia.standardviews;


import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckItemListener implements ItemListener {
	final ColorTarget setting;
	final ViewSettings refresher;
	final ColourEffectsPanel listenerOwner;

	CheckItemListener(final ColourEffectsPanel listenerOwner, final ColorTarget setting, final ViewSettings refresher) {
		this.listenerOwner = listenerOwner;
		this.setting = setting;
		this.refresher = refresher;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		final boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		setting.setAutoColours(selected);
		refresher.refresh(setting);
		listenerOwner.setAutoColours(selected);
	}
}
