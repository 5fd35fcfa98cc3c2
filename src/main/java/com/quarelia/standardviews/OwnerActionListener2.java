package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.ComponentHelp;

/** The help item of a view's menu: shows the help that is attached to the view or to one of its components. */
class OwnerActionListener2 implements ActionListener {

	final StandardViewMenu2 owner;

	OwnerActionListener2(StandardViewMenu2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		ComponentHelp.showHelp(owner.context, owner.context);
	}
}
