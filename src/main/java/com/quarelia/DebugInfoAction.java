package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows what an entry of the history of an {@link ItemPanel} holds (a debug menu item). */
class DebugInfoAction implements ActionListener {
	final ItemPanel source;
	final ActionEntry target;
	DebugInfoAction(ItemPanel source, ActionEntry target) {
		this.source = source;
		this.target = target;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		final PanelAction action = target.action;
		final String text = "#" + target.index + " " + target.label
				+ (action == null ? "" : " active=" + action.isActive() + " secondary=" + action.isSecondary());
		MessageDialogs.showMessage(source.scrollPane, target.label, text);
	}
}
