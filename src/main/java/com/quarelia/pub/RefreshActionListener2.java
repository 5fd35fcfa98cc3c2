/*
 * Menu action listener that asks the owning FileMenuContributor's view to refresh its content,
 * ignoring the event's details.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {

	RefreshActionListener2(FileMenuContributor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.view.refreshContent();

	}

	final FileMenuContributor owner;

}
