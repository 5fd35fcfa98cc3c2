package com.quarelia.dm._legacy;

class SplitterRunnable implements Runnable {

	final SplitContainer owner;

	SplitterRunnable(SplitContainer container) {
		owner = container;
	}

	@Override
	public void run() {
		owner.splitPane.setDividerLocation(.5);
	}
}
