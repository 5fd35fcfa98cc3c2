package com.quarelia;

/**
 * Gives the text pane of a {@link TextEditorPanel} the keyboard focus.
 */
class FocusEditorTask implements Runnable {

	final TextEditorPanel owner;

	FocusEditorTask(TextEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.editorPeer.pane.requestFocusInWindow();
	}
}
