/*
 * An item listener that calls connect on its LicenseDialog whenever enableBox changes state, on
 * both selection and deselection; events from other sources are ignored.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateRefresher implements ItemListener {
	final LicenseDialog owner;
	
	ItemStateRefresher(LicenseDialog owner) {
		this.owner = owner;
	}
	@Override
	public void itemStateChanged(ItemEvent event) {
		if (event.getSource() == owner.enableBox)
			owner.connect();
	}
}
