/*
 * Toggles the panel's content holder. If it is expanded, it collapses. Otherwise it expands and
 * then shows the minor window.
 */
package com.quarelia.standardviews.content;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
	final ButtonBar owner;

	ToggleActionListener(ButtonBar owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(owner.owner.owner.contentHolder.isExpanded()) {
			owner.owner.owner.contentHolder.collapse();
		} else {
			owner.owner.owner.contentHolder.expand();
			owner.owner.owner.showMinorWindow();
		}
	}

};
