/*
 * Detaches one change listener from a text editor panel's display and, when a selection exists,
 * from that selection too.
 */
package com.quarelia;

import javax.swing.event.ChangeListener;

class ListenerRemovalTask implements Runnable {

	ListenerRemovalTask(TextEditorPanel owner, ChangeListener tempListener2) {
		this.owner = owner;
		listener = tempListener2;
	}

	final ChangeListener listener;

	final TextEditorPanel owner;

	@Override
	public void run() {
		ResourceHost resourceCollection = (ResourceHost) owner.editorPeer.pane;
		resourceCollection.getDisplay().removeChangeListener(listener);
		// The selection may be null, and then it is skipped.
		if (owner.editorPeer.selection != null) owner.editorPeer.selection.removeChangeListener(listener);
	}
}
