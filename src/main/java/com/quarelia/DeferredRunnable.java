package com.quarelia;

class DeferredRunnable implements Runnable {

	final TextEditorPanel host;

	DeferredRunnable(final TextEditorPanel host) {
		this.host = host;
	}

	@Override
	public void run() {
		this.host.editorPeer.view.refreshLayout().repaint();
	}
}
