package com.quarelia.dm._legacy;

import com.quarelia.util.SortableName;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Stores the sort order that the user picked in the sort menu of a {@link LegacyDataManagerView}. */
class SortChoiceListener implements ActionListener {

	final LegacyDataManagerView owner;
	final SortableName order;

	SortChoiceListener(LegacyDataManagerView owner, SortableName order) {
		this.owner = owner;
		this.order = order;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.host2.getDelegate().sortOrder.setValue(order.getText());
	}
}
