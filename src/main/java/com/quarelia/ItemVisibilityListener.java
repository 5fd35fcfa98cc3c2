package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/**
 * Listens to the "custom values" check box of a dimension settings panel: the rows that
 * edit the value of one item are shown only while the box is checked.
 */
class ItemVisibilityListener implements ItemListener {
	final DimensionSettingsPanel owner;
	final JPanel itemPanel;
	final JPanel unitPanel;
	final JPanel valuePanel;

	ItemVisibilityListener(DimensionSettingsPanel owner, JPanel itemPanel, JPanel unitPanel, JPanel valuePanel) {
		this.owner = owner;
		this.itemPanel = itemPanel;
		this.unitPanel = unitPanel;
		this.valuePanel = valuePanel;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		final boolean custom = owner.useCustomCheck.isSelected();
		itemPanel.setVisible(custom);
		unitPanel.setVisible(custom);
		valuePanel.setVisible(custom);
		owner.revalidate();
		owner.repaint();
	}
}
