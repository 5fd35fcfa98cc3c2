/*
 * Runs the captured flag into the highlighted state of the owner's editor pane callbacks. The pane
 * must be an EditableTextPane, or the cast throws ClassCastException.
 */
package com.quarelia;

class VisibilitySetter implements Runnable {

	final boolean enabled;
	final TextEditorPanel owner;

	VisibilitySetter(TextEditorPanel owner, boolean enabled) {
		this.owner = owner;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		((EditableTextPane) owner.editorPeer.pane).getCallbacks().setHighlighted(enabled);
	}
}
