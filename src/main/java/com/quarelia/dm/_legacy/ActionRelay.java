/*
 * Handles an action event by opening the document of the owning popup's view through the shared
 * Navigator instance, passing false.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener {

	ActionRelay(FlowPanelPopup panel) {
		owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		Navigator.instance.open(owner.view.getDocument(), false);
	}

	final FlowPanelPopup owner;
}
