package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Focus of a {@link DocumentTextField}: when the user leaves the field, its name filter takes the typed name. */
class FocusHandler extends FocusAdapter {
	final DocumentTextField field;

	FocusHandler(DocumentTextField field) {
		this.field = field;
	}

	@Override
	public void focusLost(FocusEvent e) {
		field.baseNameFilter.trigger(0);
	}
}
