package com.quarelia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The keys of a {@link DocumentTextField}: Enter has its name filter take the typed name, Escape puts the name back
 * where the filter may cancel.
 */
class KeyHandler3 extends KeyAdapter {
	final DocumentTextField field;

	KeyHandler3(DocumentTextField field) {
		this.field = field;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		final BaseNameFilter filter = field.baseNameFilter;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			filter.trigger(e.getModifiers());
			e.consume();
			break;
		case KeyEvent.VK_ESCAPE:
			if (filter.canCancel()) {
				filter.refresh();
				e.consume();
			}
			break;
		default:
			break;
		}
	}
}
