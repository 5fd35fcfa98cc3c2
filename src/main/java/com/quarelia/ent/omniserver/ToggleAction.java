/*
 * Swing action with a single key stroke that calls SystemReport.showReport with its ServerLauncher
 * and false each time it fires.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.BaseAction;
import com.quarelia.pub.SystemReport;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class ToggleAction extends BaseAction {

	final ServerLauncher owner;

	ToggleAction(ServerLauncher launcher, String name, String description, KeyStroke keyStroke) {
		super(name, description, keyStroke);
		this.owner = launcher;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		SystemReport.showReport(owner, false);

	}

}
