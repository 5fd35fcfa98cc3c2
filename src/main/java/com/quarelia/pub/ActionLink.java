/*
 * Action listener that clears the tag row's tag state each time the action fires, whatever the
 * event.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionLink implements ActionListener {

	ActionLink(TagRowPanel tagRowPanel, ItemListPanel panel) {
		this.tagRow=tagRowPanel;
		this.panel=panel;
	}
	final ItemListPanel panel;
	final TagRowPanel tagRow;


	@Override
	public void actionPerformed(ActionEvent e) {
		tagRow.tagState.clear();
	}
	
}
