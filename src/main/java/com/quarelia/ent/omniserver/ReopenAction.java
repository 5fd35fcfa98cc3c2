/*
 * Swing action, bound to the given key strokes, that passes its ServerLauncher to
 * ErrorReporter2.reopen whenever it fires.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.BaseAction;
import com.quarelia.util.ErrorReporter2;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class ReopenAction extends BaseAction {
	
	final ServerLauncher owner;

	ReopenAction(ServerLauncher launcher, String name, String description, KeyStroke[] keyStrokes) {
		super(name, description, keyStrokes);
		this.owner = launcher;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		ErrorReporter2.reopen(owner);

	}

}
