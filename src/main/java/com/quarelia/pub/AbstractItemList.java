package com.quarelia.pub;

/** Brings a document panel up to date once it is first shown: its page layout and its view need its size on screen. */
class AbstractItemList implements Runnable {

	final DocumentPanel panel;

	AbstractItemList(DocumentPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		this.panel.refreshNow(false);
	}
}
