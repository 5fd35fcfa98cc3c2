/*
 * Runs the owning SocketServer's accept loop on its own named thread, so the caller is not
 * blocked.
 */
package com.quarelia;

import com.quarelia.util.TrackedThread;

class NamedTask extends TrackedThread {

	final SocketServer owner;

	NamedTask(SocketServer owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	protected void runBody() {
		owner.acceptLoop();
	}
}
