/*
 * Swing listener that answers every action by firing a change on the model behind the first
 * target's flow panel.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher implements ActionListener {

	final ConnectorNode[] targets;

	ActionDispatcher(ConnectorNode[] targets) {
		this.targets = targets;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		targets[0].getFlowPanel().model.fireChanged();
	}
}
