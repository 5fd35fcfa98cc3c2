package com.quarelia.standardviews;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows the editor of the label type whose button was selected in the type selector, and hides the others.
 */
class TypeListener implements ItemListener {

	final ViewTypeSelector owner;

	TypeListener(final ViewTypeSelector owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			owner.updatePanelVisibility();
		}
	}
}
