/*
 * Runnable that asks the owning document panel's session to update.
 */
package com.quarelia.pub;

class UpdateTask implements Runnable {
	final DocumentPanel owner;

	UpdateTask(DocumentPanel panel) {
		this.owner = panel;
	}

	@Override
	public void run() {
		this.owner.getSession().update();
	}
}
