/*
 * A Runnable that moves its owner's split pane divider to the halfway point.
 */
package com.quarelia.dm._legacy;

class SplitterRunnable implements Runnable {

	final SplitPaneContainer owner;

	SplitterRunnable(SplitPaneContainer container) {
		owner = container;
	}

	@Override
	public void run() {
		owner.splitPane.setDividerLocation(.5);
	}
}
