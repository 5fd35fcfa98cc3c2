/*
 * Reads a toggle's item events and stores whether it is now selected as the sort-by-frequency
 * setting, using the owning panel's setting key and settings.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleStateListener implements ItemListener {

	ToggleStateListener(EditorPopupMenuPanel _el) {
		this.owner = _el;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		boolean sortByFreq = ie.getStateChange() == ItemEvent.SELECTED;

		{
			EditorPopupMenuPanel l = owner;
			SettingsHelper.setSortByFreq( l.getSettingKey(), EditorPopupMenuPanel.getSettings( l), Boolean.valueOf(sortByFreq), null);
		}
	}

	final EditorPopupMenuPanel owner;
}
