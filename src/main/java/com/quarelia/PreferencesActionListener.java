package com.quarelia;

import com.quarelia.pub.AbstractAppPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesActionListener implements ActionListener {

	final PreferencesPanel owner;

	PreferencesActionListener(PreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		ViewHandler vh = ViewHandler.forProject(owner.host.getDocument());
		vh.open(AbstractAppPanel.defaultStyle);
		vh.activate(AbstractAppPanel.defaultStyle);
	}
}
