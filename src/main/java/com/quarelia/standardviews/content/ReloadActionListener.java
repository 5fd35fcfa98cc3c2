/*
 * On an action, shows the owning panel's minor window and then collapses its content holder. The
 * panel is reached through the button bar's owner chain.
 */
package com.quarelia.standardviews.content;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
	final ButtonBar owner;

	ReloadActionListener(ButtonBar owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.owner.owner.showMinorWindow();
		owner.owner.owner.contentHolder.collapse();
	}
};
