/*
 * Runnable that makes the host editor's pane invalidate its layout through its callbacks and then
 * repaints it.
 */
package com.quarelia;

class DeferredRunnable implements Runnable {

	final TextEditorPanel host;

	DeferredRunnable(final TextEditorPanel host) {
		this.host = host;
	}

	@Override
	public void run() {
		final Callbacks callbacks = ((EditableTextPane) this.host.editorPeer.pane).getCallbacks();
		callbacks.invalidateLayout();
		this.host.editorPeer.pane.repaint();
	}
}
