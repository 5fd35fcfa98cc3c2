package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses the preset of a preset menu's item ({@link ServerMenuPopup}) in the menu's selector.
 */
class PresetsBean implements ActionListener {

	final ServerMenuPopup owner;
	final PresetEntry entry;

	PresetsBean(ServerMenuPopup owner, PresetEntry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.source.select(entry);
	}
}
