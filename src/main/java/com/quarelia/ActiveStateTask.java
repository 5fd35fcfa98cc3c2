package com.quarelia;

/**
 * Brings the editing state of a {@link TextEditorPanel} in line with its active flag once that flag has changed:
 * editing starts in its text pane while the panel is active and ends when it is not.
 */
class ActiveStateTask implements Runnable {

	final TextEditorPanel panel;
	final boolean needUpdate;

	ActiveStateTask(TextEditorPanel panel, boolean needUpdate) {
		this.panel = panel;
		this.needUpdate = needUpdate;
	}

	@Override
	public void run() {
		if (!needUpdate) {
			return;
		}
		final PaneBinding peer = panel.editorPeer;
		if (panel.isActive()) {
			peer.context.activate(((EditableTextPane) peer.pane).getCallbacks().isWrapping());
		} else {
			peer.context.deactivate();
		}
		panel.repaint();
	}
}
