package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Ends the editing of an {@link ActionTarget} when its text field loses the focus for good: the edited text is
 * committed, as when the user confirms it.
 */
class EditorFocusListener extends FocusAdapter {

	final ActionTarget host;

	EditorFocusListener(ActionTarget host) {
		this.host = host;
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (!e.isTemporary() && host.isEditing()) {
			host.endEditingSuccessfully();
		}
	}
}
