/*
 * Commits the target settings panel on every item state change, whether the item was selected or
 * deselected.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener4 implements ItemListener {
	final ConnectionSettingsPanel target;

	ItemChangeListener4(ConnectionSettingsPanel target) {
		this.target = target;
	}

	@Override
	public void itemStateChanged (final ItemEvent evt) {
		target.commit();
	}
}
