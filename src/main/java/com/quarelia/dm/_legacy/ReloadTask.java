/*
 * Runnable that reloads its CacheValue with a null argument unless the value already reports that
 * it is done.
 */
package com.quarelia.dm._legacy;

class ReloadTask implements Runnable {

	ReloadTask(CacheValue owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CacheValue loader = this.owner;
		if (loader.isDone()) {
			return;
		}
		loader.reload(null);
	}

	final CacheValue owner;

}
