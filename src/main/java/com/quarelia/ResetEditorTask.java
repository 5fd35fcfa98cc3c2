package com.quarelia;

/**
 * Puts the editor of a {@link TextEditorPanel} back to its starting state (TextEditorPanel.resetEditor, run on the
 * event thread once the panel's text pane exists).
 */
class ResetEditorTask implements Runnable {

	final TextEditorPanel panel;

	ResetEditorTask(TextEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		((EditableTextPane) panel.editorPeer.pane).getCallbacks().reset();
	}
}
