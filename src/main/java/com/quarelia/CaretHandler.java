package com.quarelia;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/** Highlights the editor's text again when its caret moves: the editor's lexer reads the text at the caret. */
class CaretHandler implements CaretListener {

	final SyntaxHighlightingEditor editor;

	CaretHandler(SyntaxHighlightingEditor editor) {
		this.editor = editor;
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		SyntaxHighlightingEditor.clearCache(editor);
	}
}
