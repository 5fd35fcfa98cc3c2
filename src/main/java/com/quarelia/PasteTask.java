package com.quarelia;

/**
 * Pastes the clipboard into a text editor once the editor's owner runs it.
 */
class PasteTask implements Runnable {

	final TextEditorPane pane;

	PasteTask(TextEditorPane pane) {
		this.pane = pane;
	}

	@Override
	public void run() {
		TextEditorPane.pasteDirectly(pane);
	}
}
