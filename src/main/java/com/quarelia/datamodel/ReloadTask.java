/*
 * A Callable that makes its owner's recordReader read using the context from
 * RecordPathLoader.contextOf(owner), and returns null.
 */
package com.quarelia.datamodel;

import java.util.concurrent.Callable;

class ReloadTask implements Callable<Void> {
	final RecordPathLoader owner;

	ReloadTask(RecordPathLoader owner) {
		this.owner = owner;
	}

	@Override
	public Void call() throws Exception {
		owner.recordReader.read(RecordPathLoader.contextOf(owner));
		return null;
	}
}
