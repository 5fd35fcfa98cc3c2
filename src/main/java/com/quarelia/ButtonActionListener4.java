/*
 * On every action event, passes its stored target to QueryCommands.deleteAllQueries; the
 * popup-menu panel given at construction is only stored.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener4 implements ActionListener {

	final ActionTarget2 target;
	final EditorPopupMenuPanel sink;

	ButtonActionListener4(EditorPopupMenuPanel editorPopupMenuPanel, ActionTarget2 resource) {
		sink = editorPopupMenuPanel;
		target = resource;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		QueryCommands.deleteAllQueries(target);
	}
}
