/*
 * Run, this releases the resource of the panel's editor component, then the editor peer's own
 * resource, skipping whichever is null.
 */
package com.quarelia;

class ReleaseTask implements Runnable {

	final TextEditorPanel holder;

	ReleaseTask(final TextEditorPanel infoPanel) {
		this.holder = infoPanel;
	}

	@Override
	public void run() {
		if (holder.editorPeer.component.getResource() != null) {
			ResourceReleaser.release(holder.editorPeer.component.getResource());
		}

		if (holder.editorPeer.resource != null) {
			ResourceReleaser.release(holder.editorPeer.resource);
		}
	}
}
