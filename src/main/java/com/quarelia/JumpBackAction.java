package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Jumps the history of an {@link ItemPanel} to one of its later entries: that entry becomes the current one. */
class JumpBackAction implements ActionListener {
	final ItemPanel source;
	final ActionEntry target;
	JumpBackAction(ItemPanel source, ActionEntry target) {
		this.source = source;
		this.target = target;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		source.controller.invoke(target.action);
		source.updateButtons();
	}
}
