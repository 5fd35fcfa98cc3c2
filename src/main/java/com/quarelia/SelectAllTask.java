package com.quarelia;

class SelectAllTask implements Runnable {

	final HeaderTextPane target;
	SelectAllTask(HeaderTextPane target) {
		this.target = target;
	}

	/**
	 * Selects all text of the target pane.
	 */
	@Override
	public void run() {
		target.selectAll();
	}
}
