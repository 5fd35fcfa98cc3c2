/*
 * Swing action that only calls restart on its ServerLauncher when fired.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

class RestartAction extends BaseAction {
	
	final ServerLauncher owner;

	RestartAction(ServerLauncher launcher, String name) {
		super(name);
		this.owner = launcher;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.restart();
	}

}
