/*
 * Swing action that calls stop on its ServerLauncher when fired.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

class StopAction extends BaseAction {
	
	final ServerLauncher owner;

	StopAction(ServerLauncher launcher, String name, String description) {
		super(name, description);
		this.owner = launcher;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.stop();
	}

}
