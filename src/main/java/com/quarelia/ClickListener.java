/*
 * Forwards button actions to the owning ClickHandler's onClick, dropping them while the handler
 * reports it is blocked.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickListener implements ActionListener {

	final ClickHandler owner;

	ClickListener(ClickHandler owner) { this.owner=owner; }

	@Override
	public void actionPerformed(ActionEvent e)  {
		if (owner.isBlocked()) return;
		owner.onClick();
	}
	
}
