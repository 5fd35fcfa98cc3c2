package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TriggerListener implements ActionListener {

	final CustomQueryPanel target;

	TriggerListener(CustomQueryPanel target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.target.showCustomQueryEditor();
	}
}
