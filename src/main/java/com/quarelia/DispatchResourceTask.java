/*
 * Runnable that hands one resource to its dispatcher's sink when run, reading owner.sink at run
 * time rather than at construction.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

class DispatchResourceTask implements Runnable {

	final Resource resource;
	final Dispatcher owner;

	DispatchResourceTask(Dispatcher owner, Resource resource) {
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public void run() {
		owner.sink.process(resource);
	}

}
