package com.quarelia.pub;

/**
 * Runnable that forwards execution to {@link BaseEditorPanel#commitEdit()}.
 */
class DelegatingRunnable implements Runnable {

	final BaseEditorPanel panel;

	DelegatingRunnable(BaseEditorPanel parent) {
		this.panel = parent;
	}

	@Override
	public void run() {
		this.panel.commitEdit();
	}
}
