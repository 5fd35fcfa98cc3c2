package com.quarelia;

import javax.swing.event.DocumentListener;

/** Adds a document listener to the editor pane of a {@link TextEditorPanel}, on the event thread. */
class AddDocumentListenerTask implements Runnable {
	final TextEditorPanel owner;
	final DocumentListener listener;

	AddDocumentListenerTask(TextEditorPanel owner, DocumentListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		owner.editorPeer.pane.getDocument().addDocumentListener(listener);
	}
}
