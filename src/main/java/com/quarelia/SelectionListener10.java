/*
 * Item listener that updates the page-setup setting whenever an item change leaves the landscape
 * button selected.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener10 implements ItemListener {

	final PageSetupDialogPanel owner;

	SelectionListener10(PageSetupDialogPanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (owner.landscapeButton.isSelected()) owner.updateSetting();
	}
}
