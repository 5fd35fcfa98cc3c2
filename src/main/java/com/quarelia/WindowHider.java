/*
 * A runnable that hides its owner's sidebar button when run.
 */
package com.quarelia;

class WindowHider implements Runnable {

	final ResultsContextMenu owner;
	WindowHider(ResultsContextMenu owner) {
		this.owner = owner;
	}
	public void run() {
		owner.sidebarButton.setVisible(false);
	}
}
