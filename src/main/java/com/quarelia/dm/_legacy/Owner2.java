package com.quarelia.dm._legacy;

import com.quarelia.StyledButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The details button of a block's title row: pressing it shows all the buttons of the row with their labels,
 * as hovering over the block does (see {@link OptionToggle}); pressing it again shows the short row.
 */
class Owner2 implements ActionListener {
	final DatasetRowPanel owner;
	final ConnectorNode setting;

	Owner2(DatasetRowPanel owner, StyledButton button, ConnectorNode setting) {
		this.owner = owner;
		this.setting = setting;
		button.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (setting.isLocked()) return;

		owner.expandedFlag = !owner.expandedFlag;
		owner.updateButtons();
	}
}
