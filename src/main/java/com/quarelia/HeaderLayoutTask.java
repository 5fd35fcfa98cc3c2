package com.quarelia;

/** Lays a button bar panel out again once its header has been built. */
class HeaderLayoutTask implements Runnable {

	private final ButtonBarPanel panel;

	HeaderLayoutTask(ButtonBarPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.refreshLayout();
	}
}
