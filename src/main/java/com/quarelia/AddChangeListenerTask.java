package com.quarelia;

import javax.swing.event.ChangeListener;

/** Adds a change listener to the host and the selection of a {@link TextEditorPanel}, on the event thread (the counterpart of {@link ListenerRemovalTask}). */
class AddChangeListenerTask implements Runnable {
	final TextEditorPanel owner;
	final ChangeListener listener;

	AddChangeListenerTask(TextEditorPanel owner, ChangeListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		ResourceHost resourceCollection = (ResourceHost) owner.editorPeer.pane;
		resourceCollection.getDisplay().addChangeListener(listener);
		if (owner.editorPeer.selection != null) owner.editorPeer.selection.addChangeListener(listener);
	}
}
