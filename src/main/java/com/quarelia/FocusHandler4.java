package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Tells the editor's change listeners of its content when the user leaves the editor. */
class FocusHandler4 extends FocusAdapter {

	final SyntaxHighlightingEditor editor;

	FocusHandler4(SyntaxHighlightingEditor editor) {
		this.editor = editor;
	}

	@Override
	public void focusLost(FocusEvent e) {
		editor.fireStateChanged();
	}
}
