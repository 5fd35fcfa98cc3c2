package com.quarelia.dm._legacy;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hears each change of the key that a {@link SpreadsheetSourceEditor} shows: the editor shows its parts again (the
 * worksheet part is enabled while the key can be read).
 */
class SpreadsheetKeyListener implements ChangeListener {

	final SpreadsheetSourceEditor editor;

	SpreadsheetKeyListener(SpreadsheetSourceEditor editor) {
		this.editor = editor;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		editor.refresh();
	}
}
