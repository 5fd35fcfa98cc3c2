/*
 * Saves the show-excluded setting when a toggle item changes: SELECTED stores true and any other
 * state change stores false. The value is written under the panel's setting key and settings, with
 * null as the last argument.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleItemListener2 implements ItemListener {

	final EditorPopupMenuPanel toRefresh;

	ToggleItemListener2(
			EditorPopupMenuPanel t) {
		this.toRefresh = t;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean selected = e.getStateChange() == ItemEvent.SELECTED;

		Boolean newValue = Boolean.valueOf(selected);

    	SettingsHelper.setShowExcluded(toRefresh.getSettingKey(), EditorPopupMenuPanel.getSettings(toRefresh), newValue, null);
	}
}
