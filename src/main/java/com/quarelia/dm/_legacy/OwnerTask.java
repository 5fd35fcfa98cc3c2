/*
 * Runnable that passes its owner to TaskOwner.runTask when run.
 */
package com.quarelia.dm._legacy;

class OwnerTask implements Runnable {

	final TaskOwner owner;

	OwnerTask(TaskOwner owner) {
		this.owner = owner;
	}

	public void run() {
		TaskOwner.runTask(this.owner);
	}

}
