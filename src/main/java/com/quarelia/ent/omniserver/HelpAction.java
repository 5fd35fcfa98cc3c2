/*
 * Swing action that, when fired, loads text by its help key through ResourceLoader2 and shows it
 * in a message dialog parented to JOptionPane's root frame.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.BaseAction;
import com.quarelia.DialogHelper;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class HelpAction extends BaseAction {
	
	final String helpKey;
	final ServerLauncher owner;

	HelpAction(ServerLauncher launcher, String name, String description, String key) {
		super(name, description);
		this.owner = launcher;
		helpKey = key;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DialogHelper.showMessage(JOptionPane.getRootFrame(), ResourceLoader2.load(helpKey));
	}

}
