package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes one of the later entries of an {@link ItemPanel}'s history: its step is dropped from the panel's session.
 * (Not ButtonActionListener, a command button's listener on an ActionController, which can't take the panel and
 * its entry.)
 */
class DeleteEntryAction implements ActionListener {
	final ItemPanel source;
	final ActionEntry target;

	DeleteEntryAction(ItemPanel source, ActionEntry target) {
		this.source = source;
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		source.controller.remove(target.index);
		source.updateButtons();
	}
}
