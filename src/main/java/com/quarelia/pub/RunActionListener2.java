/*
 * Starts a fresh RunTask on each action, using the workspace selection as it is at the moment of
 * the click.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener2 implements ActionListener {
	final FileMenuContributor owner;

	RunActionListener2(FileMenuContributor fileMenuContributor) {
		this.owner = fileMenuContributor;
	}

	public void actionPerformed(ActionEvent e) {
		new RunTask(owner.context, owner.context.getWorkspace().getSelection()).execute();
	}
}
