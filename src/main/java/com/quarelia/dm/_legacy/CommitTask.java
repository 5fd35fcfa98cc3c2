/*
 * Runnable that, if its owner still resolves to a value, adds that value's task to its host and
 * then runs it.
 */
package com.quarelia.dm._legacy;

class CommitTask implements Runnable {

	CommitTask(WeakCacheEntry owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		CacheValue l = owner.resolve();
		if (null == l) {
			return;
		}
		l.getHost().addTask(l.task);
		l.task.execute();
	}

	final WeakCacheEntry owner;

}
